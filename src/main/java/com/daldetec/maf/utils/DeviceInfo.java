package com.daldetec.maf.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * 设备号：ANDROID_ID；取不到时生成一个并保存下来，之后保持不变
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // 取不到时用保存的编号
        }
        if (TextUtils.isEmpty(id)) {
            id = PrefsUtils.getString(context, "device_uuid");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                PrefsUtils.putString(context, "device_uuid", id);
            }
        }
        return id;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备指纹：设备号与机型信息的摘要
     */
    public static String getFingerprint(Context context) {
        return StorageUtils.digest(getDeviceId(context) + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.FINGERPRINT);
    }
}
