// Stand-in for the Tencent location SDK's callback (com.tencent.map.geolocation.TencentLocationListener).
// Nothing in the app registers it, so it is never called.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
