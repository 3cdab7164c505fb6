/*
 * Stand-in for AMap location SDK's AMapLocationListener (AMap is not served): hears each location (or failure,
 * see AMapLocation.getErrorCode()) from an AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
