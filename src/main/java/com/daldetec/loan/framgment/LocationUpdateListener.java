package com.daldetec.loan.framgment;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.daldetec.loan.AppContext;

/**
 * 首次定位结果回来后停止监听, 再用最新位置反查省市
 */
class LocationUpdateListener implements LocationListener {
    final PersonalInfoOtherFragment owner;

    LocationUpdateListener(PersonalInfoOtherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            LocationManager locationManager = (LocationManager) AppContext.getContext()
                    .getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(this);
        } catch (Exception ignored) {
        }
        if (owner.isAdded()) {
            owner.requestLocation();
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
}
