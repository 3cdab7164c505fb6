/*
 * Stand-in for AMap location SDK's AMapLocationClientOption (AMap is not served): how an AMapLocationClient
 * locates: mode (which Android providers), once or repeatedly, interval, timeout, and whether to look up the address.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** network provider only */
        Battery_Saving,
        /** GPS only */
        Device_Sensors,
        /** GPS and network, the best fix wins */
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation = false;
    private long interval = 2000;
    private long httpTimeOut = 30000;
    private boolean needAddress = true;

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode == null ? AMapLocationMode.Hight_Accuracy : locationMode;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(1000, interval);
        return this;
    }

    public long getHttpTimeOut() {
        return httpTimeOut;
    }

    /** How long to wait for a first fix when none is known yet. */
    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = Math.max(1000, httpTimeOut);
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption clone() {
        AMapLocationClientOption copy = new AMapLocationClientOption();
        copy.locationMode = locationMode;
        copy.onceLocation = onceLocation;
        copy.interval = interval;
        copy.httpTimeOut = httpTimeOut;
        copy.needAddress = needAddress;
        return copy;
    }
}
