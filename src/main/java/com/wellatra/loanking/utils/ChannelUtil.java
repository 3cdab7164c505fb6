/*
 * Finds the app's distribution channel and starts Umeng analytics with it. The channel comes from
 * the name of the first entry in the installed APK that starts with "META-INF/mdapp"; the text
 * after the first underscore is the channel. getChannel prefers the channel Umeng already reports
 * and only scans the APK, which also restarts analytics, when that value is empty or "unknown".
 */
package com.wellatra.loanking.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**渠道
 */

public class ChannelUtil {

    private static final String CHANNEL_KEY = "mdapp";
    private static final String UMENG_CHANNEL_KEY = "YOUR_UMENG_APP_KEY";
    public static final String DEFAULT_CHANNEL = "default_channel";

    /**
     * Falls back to DEFAULT_CHANNEL when the APK has no matching entry, so the returned channel is
     * never empty.
     */
    public static String setChannel(Context context) {
        String channel = ChannelUtil.getChannelFromApk(context, CHANNEL_KEY);
        if (Util.isEmpty(channel)) {
            channel = DEFAULT_CHANNEL;
        }
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(context, UMENG_CHANNEL_KEY, channel);
        MobclickAgent.startWithConfigure(config);
        return channel;
    }

    public static String getChannel(Context context) {
        String channel = AnalyticsConfig.getChannel(context);
        if (Util.isEmpty(channel) || "unknown".equalsIgnoreCase(channel)) {
            channel = setChannel(context);
        }
        if (Util.isEmpty(channel)) {
            channel = DEFAULT_CHANNEL;
        }
        return channel;
    }

    /**
     * 从apk中获取渠道信息
     *
     * @param context
     * @param channelKey
     * @return
     */
    private static String getChannelFromApk(Context context, String channelKey) {
        //从apk包中获取
        ApplicationInfo appinfo = context.getApplicationInfo();
        // Path of the installed APK file, which is opened as a zip archive.
        String sourceDir = appinfo.sourceDir;
        //注意这里：默认放在meta-inf/里， 所以需要再拼接一下
        String key = "META-INF/" + channelKey;
        String ret = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // The first matching entry wins, for example "META-INF/mdapp_store1".
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            // A read failure leaves ret empty, so no channel is found.
            e.printStackTrace();
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // "META-INF/mdapp_store_a" splits into three parts, and the substring after the first
        // underscore gives "store_a"; an empty ret splits into one part and gives "".
        String[] split = ret.split("_");
        String channel = "";
        if (split != null && split.length >= 2) {
            channel = ret.substring(split[0].length() + 1);
        }
        return channel;
    }
}
