// Stand-in for the AMap location SDK, which can't be had here: takes the fix from Android's
// LocationManager and the city from android.location.Geocoder, and reports an error code and text
// when there is no provider, no permission or no address. Listeners are called on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(locate(location));
        }
    };

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        this.geocoder = new Geocoder(app, Locale.CHINA);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        String provider = provider();
        if (provider == null) {
            deliver(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "定位失败，没有可用的定位服务"));
            return;
        }
        try {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                deliver(locate(last));
            }
            locationManager.requestLocationUpdates(provider, 2000, 0, updates, Looper.getMainLooper());
        } catch (SecurityException e) {
            deliver(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限"));
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(updates);
    }

    private String provider() {
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }

    private AMapLocation locate(Location location) {
        AMapLocation result = new AMapLocation(location);
        if (option.isNeedAddress()) {
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses == null || addresses.isEmpty()) {
                    return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_PARSER, "逆地理编码失败，没有找到地址");
                }
                result.setCity(addresses.get(0).getLocality());
            } catch (IOException e) {
                return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_PARSER, "逆地理编码失败：" + e.getMessage());
            }
        }
        return result;
    }

    private void deliver(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
