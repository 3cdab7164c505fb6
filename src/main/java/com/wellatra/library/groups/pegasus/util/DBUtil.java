package com.wellatra.library.groups.pegasus.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellatra.library.groups.pegasus.enity.PegasusSourceVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的 Pegasus 资源配置（按 sourceType 分别保存）
 */
public class DBUtil {

    private static final String PREFS_NAME = "pegasus_config";

    public static List<PegasusSourceVo> getPegasusConfig(Context context, String sourceType) {
        List<PegasusSourceVo> list = null;
        String json = getPrefs(context).getString(key(sourceType), null);
        if (json != null) {
            try {
                list = new Gson().fromJson(json, new TypeToken<List<PegasusSourceVo>>() {
                }.getType());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return list == null ? new ArrayList<PegasusSourceVo>() : list;
    }

    public static void savePegasusConfig(Context context, List<PegasusSourceVo> sourceVoList, String sourceType) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        if (sourceVoList == null) {
            editor.remove(key(sourceType));
        } else {
            editor.putString(key(sourceType), new Gson().toJson(sourceVoList));
        }
        editor.apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String key(String sourceType) {
        return "config_" + (sourceType == null ? "" : sourceType);
    }
}
