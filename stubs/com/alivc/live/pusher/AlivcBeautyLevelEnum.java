/* Stand-in for the live pusher SDK's beauty levels. */
package com.alivc.live.pusher;

public enum AlivcBeautyLevelEnum {
    BEAUTY_Normal, BEAUTY_Professional
}
