/*
 * Stand-in for AMap location SDK's AMapLocationClient (AMap is not served).
 * Answers from the phone's own android.location.LocationManager (under Robolectric its shadow supplies the fix):
 * the newest last known location of the providers the option's mode allows, else the first update within the
 * option's timeout. With needAddress the address parts come from android.location.Geocoder. Results (or
 * failures, with an error code) reach the listener on the main thread; once-mode stops after the first.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private boolean updatesRegistered;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (started && location != null) {
                handler.removeCallbacks(timeout);
                deliver(toAMapLocation(location));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (started) {
                deliver(failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location within " + option.getHttpTimeOut() + " ms"));
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option.clone();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        stopLocation();
        started = true;
        if (!hasPermission()) {
            post(failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "location permission not granted"));
            return;
        }
        List<String> providers = providers();
        if (providers.isEmpty()) {
            post(failure(AMapLocation.ERROR_CODE_FAILURE_NO_PROVIDER, "no location provider"));
            return;
        }
        Location best = bestLastKnown(providers);
        if (best != null) {
            post(toAMapLocation(best));
            if (option.isOnceLocation()) {
                return;
            }
        }
        for (String provider : providers) {
            locationManager.requestLocationUpdates(provider, option.getInterval(), 0, systemListener, Looper.getMainLooper());
            updatesRegistered = true;
        }
        if (best == null) {
            handler.postDelayed(timeout, option.getHttpTimeOut());
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(timeout);
        if (updatesRegistered) {
            locationManager.removeUpdates(systemListener);
            updatesRegistered = false;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The newest location the allowed providers know, or null (also without permission). */
    public AMapLocation getLastKnownLocation() {
        if (!hasPermission()) {
            return null;
        }
        Location best = bestLastKnown(providers());
        return best == null ? null : toAMapLocation(best);
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private List<String> providers() {
        List<String> wanted = new ArrayList<String>();
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        List<String> all = locationManager == null ? new ArrayList<String>() : locationManager.getAllProviders();
        wanted.retainAll(all);
        return wanted;
    }

    private Location bestLastKnown(List<String> providers) {
        Location best = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            if (best == null || location.getTime() > best.getTime()
                    || (location.getTime() == best.getTime() && location.getAccuracy() < best.getAccuracy())) {
                best = location;
            }
        }
        return best;
    }

    private AMapLocation toAMapLocation(Location location) {
        AMapLocation result = new AMapLocation(location);
        result.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        result.setErrorInfo("success");
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    result.setProvince(address.getAdminArea());
                    result.setCity(address.getLocality());
                    result.setDistrict(address.getSubLocality());
                    result.setRoad(address.getThoroughfare());
                    result.setAddress(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
                }
            } catch (Exception e) {
                result.setErrorInfo("located; address lookup failed: " + e.getMessage());
            }
        }
        return result;
    }

    private AMapLocation failure(int code, String info) {
        AMapLocation result = new AMapLocation("");
        result.setErrorCode(code);
        result.setErrorInfo(info);
        return result;
    }

    private void post(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(location);
            }
        });
    }

    private void deliver(AMapLocation location) {
        if (!started) {
            return;
        }
        int code = location.getErrorCode();
        if (option.isOnceLocation() || code == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION
                || code == AMapLocation.ERROR_CODE_FAILURE_NO_PROVIDER) {
            stopLocation();
        }
        AMapLocationListener l = listener;
        if (l != null) {
            l.onLocationChanged(location);
        }
    }
}
