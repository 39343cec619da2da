// Stand-in for the Tencent location SDK's result (com.tencent.map.geolocation.TencentLocation).
package com.tencent.map.geolocation;

public interface TencentLocation {
    double getLongitude();

    double getLatitude();

    String getCity();

    String getStreetNo();
}
