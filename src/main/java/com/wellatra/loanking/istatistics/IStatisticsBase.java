/*
 * Assembles the statistics request URL and sends it. getMdAppBasicInfo gathers fields about the
 * app, device, location and session. getMdAppUrl merges those fields with the event attributes and
 * the user's wid, then appends them as encoded query pairs after the configured base URL and the
 * StatType prefix. async hands the finished URL to the shared HttpUtil.
 */
package com.wellatra.loanking.istatistics;

import android.content.Context;

import com.wellatra.library.groups.network.net.httpclient.httputil.HttpUtil;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.utils.ChannelUtil;
import com.wellatra.loanking.utils.Util;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class IStatisticsBase {
    public static String urlEncode(String content) {
        String result = "";
        try {
            if (!Util.isEmpty(content))
                result = URLEncoder.encode(content, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result == null ? "" : result;
    }

    public static String getStatType() {
        // Always returns "?StatType=leledaiapp&", so the configured base URL is followed directly
        // by the query string.
        return String.format("?StatType=%s&", "leledaiapp");
    }

    public static Map<String, String> getMdAppBasicInfo(Context context) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("wmplatform", "android");
        attrs.put("wmappmarket", ChannelUtil.getChannel(context));
        attrs.put("wmappversion", Util.getVersionName(context));
        attrs.put("wmplatformversion", Util.getAndroid_RELEASE());
        attrs.put("wmimei", Util.getIMEI(context));
        // The model is encoded here and encoded again in getMdAppUrl.
        attrs.put("wmmodel", urlEncode(Util.getPhoneModel()));
        // This is epoch milliseconds at the moment the map is built.
        attrs.put("wmtimestamp", String.valueOf(Calendar.getInstance().getTimeInMillis()));
        attrs.put("wmServiceUUID", VkerApplication.getInstance().getServiceUUID());
        // Index 0 of tude is sent as latitude and index 1 as longitude.
        attrs.put("wmlatitude", String.valueOf(VkerApplication.getInstance().tude[0]));
        attrs.put("wmlongitude", String.valueOf(VkerApplication.getInstance().tude[1]));
        if (!Util.isEmpty(VkerApplication.getInstance().getSmsLabel()))
            attrs.put("wmSmsLabel", VkerApplication.getInstance().getSmsLabel());
        return attrs;
    }

    public String getMdAppUrl(Context context, Map<String, String> attrs) {
        // The TreeMap sorts keys case-sensitively, so uppercase keys come first: wmServiceUUID is
        // placed before wmappmarket. Entries are applied in three layers: the base info first,
        // then the event attrs, which override base keys with the same name, then wid, which
        // overrides both.
        TreeMap<String, String> headerAttrs = new TreeMap<String, String>();
        headerAttrs.putAll(getMdAppBasicInfo(context));
        headerAttrs.putAll(attrs);
        if (!Util.isEmpty(GlobalHolder.getHolder().getUser().wid)) {
        	headerAttrs.put("wid", GlobalHolder.getHolder().getUser().wid);
        }

        StringBuilder sb = new StringBuilder();
        sb.append(VkerApplication.getInstance().getConfig().getI_statistic_url());
        sb.append(getStatType());
        for (String c : headerAttrs.keySet()) {
            sb.append(c);
            sb.append("=");
            sb.append(urlEncode(String.valueOf(headerAttrs.get(c))));
            sb.append("&");
        }
        // The map always holds at least wmplatform, so a trailing '&' is always there to remove,
        // as in "...&wmplatform=android&" losing its final '&'.
        sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }

    public void async(String url) {
        try {
            // Any exception thrown by the get call is printed and dropped, so a failed report
            // never reaches the caller.
            HttpUtil.getInstance().get(url, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
