// Stand-in for AMap's location result (com.amap.api.location.AMapLocation). Error code 0 means a fix.
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;
    private final double longitude;
    private final double latitude;
    private final String city;
    private final String poiName;

    /**
     * Fields are fixed here, unlike AMap's class, which extends android.location.Location and has
     * public setters.
     */
    AMapLocation(int errorCode, String errorInfo, double longitude, double latitude, String city, String poiName) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.longitude = longitude;
        this.latitude = latitude;
        this.city = city;
        this.poiName = poiName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getCity() {
        return city;
    }

    public String getPoiName() {
        return poiName;
    }
}
