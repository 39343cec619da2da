// Stand-in for AMap's location options (com.amap.api.location.AMapLocationClientOption).
// Accepted and ignored: the stand-in client always gives one fix from the last known location.
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * Only Hight_Accuracy exists here; AMap's enum also has Battery_Saving and Device_Sensors.
     */
    public enum AMapLocationMode { Hight_Accuracy }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setOnceLocation(boolean once) {
    }
}
