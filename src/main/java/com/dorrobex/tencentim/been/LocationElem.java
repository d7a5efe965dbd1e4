/*
 * Copies one SDK location element's description and coordinates into plain fields and tags the
 * element with type 4 for JS.
 */
package com.dorrobex.tencentim.been;

import com.tencent.imsdk.TIMLocationElem;

/**
 * Location element, type 4.
 */
public class LocationElem extends Elem {
    private String desc;//位置描述
    private double longitude;//经度
    private double latitude;//纬度

    public LocationElem(TIMLocationElem elem) {
        this.type = 4;
        this.desc = elem.getDesc();
        // Both coordinates are kept as doubles just as the SDK gives them, with no rounding or
        // range check.
        this.longitude = elem.getLongitude();
        this.latitude = elem.getLatitude();
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
