/* Stand-in for the messaging SDK's location element. */
package com.tencent.imsdk;

public class TIMLocationElem extends TIMElem {
    private String desc;
    private double longitude;
    private double latitude;

    public TIMLocationElem() {
        type = TIMElemType.Location;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
