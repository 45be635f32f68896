// Stand-in for AMap's location client (device stand-in): reports sjsd.location / SJSD_LOCATION (else the first
// data-file place) with the nearest place's address, on startLocation and every interval unless onceLocation.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import standin.amap.DeviceLocation;
import standin.amap.Places;

public class AMapLocationClient {

    /** Error code of a fix whose position setting is malformed (AMap: "some parameter is invalid"). */
    private static final int ERROR_INVALID_PARAMETER = 1;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private boolean destroyed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started || destroyed) {
                return;
            }
            AMapLocation fix = locate();
            AMapLocationListener l = listener;
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (l != null) {
                l.onLocationChanged(fix);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (destroyed) {
            return;
        }
        handler.removeCallbacks(tick);
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        destroyed = true;
        listener = null;
    }

    /**
     * The only option settings read are needAddress, onceLocation and interval. Location mode,
     * Wi-Fi active scan and mock enable change nothing here, while the real client uses them to
     * choose and check its positioning sources.
     */
    private AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        DeviceLocation.Fix fix;
        try {
            fix = DeviceLocation.current();
        } catch (IllegalArgumentException e) {
            location.setError(ERROR_INVALID_PARAMETER, "invalid location setting: " + e.getMessage());
            return location;
        }
        location.setLatitude(fix.latitude);
        location.setLongitude(fix.longitude);
        // Accuracy is always 10 metres in this stub, while the real client reports the estimated
        // accuracy of each fix.
        location.setAccuracy(10f);
        if (option.isNeedAddress()) {
            Places.Place p = fix.nearest;
            location.setAddressFields(p.province, p.city, p.district, p.cityCode, p.adCode,
                    p.province + p.city + p.district + p.address, p.name);
        }
        return location;
    }
}
