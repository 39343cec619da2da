// Stand-in for AMap's location client (com.amap.api.location.AMapLocationClient). startLocation reports the
// device's most recent last known location (gps, network, passive) from android.location.LocationManager, with
// city and place name from android.location.Geocoder when present; error code 12 when there is no location or
// no location permission. The lookup runs on a background thread, the listener is called on the main looper.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static final int ERROR_NO_LOCATION = 12;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored in this stub, while AMap's client applies it, for example the mode and
     * whether it locates once.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * Every call gives exactly one callback from a new thread, while AMap's client keeps reporting
     * at its interval unless the option asks for one fix.
     */
    public void startLocation() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation result = locate();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLocationChanged(result);
                        }
                    }
                });
            }
        }).start();
    }

    /** As AMap's onDestroy: the client is done, and a result still under way reaches no listener. */
    public void onDestroy() {
        listener = null;
    }

    private AMapLocation locate() {
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return new AMapLocation(ERROR_NO_LOCATION, "定位失败：没有定位权限", 0, 0, "", "");
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : PROVIDERS) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // provider missing or not allowed: try the next one
            }
        }
        if (best == null) {
            return new AMapLocation(ERROR_NO_LOCATION, "定位失败：没有可用的位置", 0, 0, "", "");
        }
        String city = "";
        String poiName = "";
        if (Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    city = a.getLocality() != null ? a.getLocality() : (a.getAdminArea() != null ? a.getAdminArea() : "");
                    poiName = a.getFeatureName() != null ? a.getFeatureName() : "";
                }
            } catch (Exception e) {
                // no address: coordinates only
            }
        }
        return new AMapLocation(0, "success", best.getLongitude(), best.getLatitude(), city, poiName);
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
