/*
 * Builds the AMapLocationClientOption that a location client is given; each call returns a new
 * option object, so one caller changing its option never touches another's.
 */
package com.sylafen.publiclib.utlis.gaodeMap;

import com.amap.api.location.AMapLocationClientOption;

public class GaoDeMapLocationUtils {

    /**
     * One high-accuracy fix with its address; the client stops itself after it.
     */
    public static AMapLocationClientOption initOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        return option;
    }
}
