package com.wellatra.loanking.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位（高德定位）
 */
public class LocationUtil {

    private static LocationUtil instance;

    private AMapLocationClient locationClient;

    private LocationUtil(Context context) {
        locationClient = new AMapLocationClient(context.getApplicationContext());
    }

    public static synchronized LocationUtil getInstace(Context context) {
        if (instance == null) {
            instance = new LocationUtil(context);
        }
        return instance;
    }

    /**
     * 开始单次定位（需要地址信息），结果回调 listener
     */
    public void startLocation(AMapLocationListener listener) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(listener);
        locationClient.startLocation();
    }

    /**
     * 停止定位并释放
     */
    public void destroy() {
        synchronized (LocationUtil.class) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            if (instance == this) {
                instance = null;
            }
        }
    }

    /**
     * 输出定位结果
     */
    public static String showLocationStr(AMapLocation location) {
        String str;
        if (location == null) {
            str = "定位失败：无结果";
        } else if (location.getErrorCode() == 0) {
            str = "定位成功：" + location.getProvince() + location.getCity() + location.getDistrict() + location.getRoad()
                    + " (" + location.getLatitude() + "," + location.getLongitude() + ")";
        } else {
            str = "定位失败：" + location.getErrorCode() + " " + location.getErrorInfo();
        }
        L.d("LocationUtil", str);
        return str;
    }
}
