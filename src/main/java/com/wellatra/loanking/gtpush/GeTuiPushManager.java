/*
 * A single lazily created instance wraps the Getui PushManager. setTag copies only the name of
 * each given tag into fresh Tag objects and sends them with a timestamp serial number. It turns
 * the SDK's result code into Chinese log text. The alias, on/off and client-id methods forward
 * straight to the SDK.
 */
package com.wellatra.loanking.gtpush;

import android.content.Context;
import android.support.annotation.Nullable;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.wellatra.loanking.utils.L;

/**
 * 个推推送管理器（与个推服务器进行交互）
 * 封装部分第三方api接口
 */

public class GeTuiPushManager {

    private GeTuiPushManager() {
    }

    /**
     * Built on the first call and reused for every later call.
     */
    public static GeTuiPushManager getInstance() {
        if (manager == null) {
            manager = new GeTuiPushManager();
        }
        return manager;
    }

    private static GeTuiPushManager manager;

    /**
     * 给当前每台手机设置一些标签
     *
     * @param context
     * @param tagArray
     */
    public void setTag(Context context, Tag[] tagArray, @Nullable String snWhenTheFailed) {

        // Only each tag's name is carried over into a new Tag. A null tagArray throws before the
        // SDK is called.
        Tag[] tagParam = new Tag[tagArray.length];
        for (int i = 0; i < tagArray.length; i++) {
            Tag t = new Tag();
            t.setName(tagArray[i].getName());
            tagParam[i] = t;
        }

        // The serial number is the current time in milliseconds, so two calls in the same
        // millisecond share one.
        int result = PushManager.getInstance().setTag(context, tagParam, String.valueOf(System.currentTimeMillis()));
        // Kept as the text for any code the switch does not list.
        String errorInfo = "设置标签失败,未知异常";
        switch (result) {
            case 0:
                errorInfo = "设置标签成功";
                break;
            case 20001:
                errorInfo = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;
            case 20002:
                errorInfo = "设置标签失败, 频率过快, 两次间隔应大于1s";
                break;
            case 20003:
                errorInfo = "设置标签失败, 标签重复";
                break;
            case 20004:
                errorInfo = "设置标签失败, 服务未初始化成功";
                break;
            case 20005:
                errorInfo = "设置标签失败, 未知异常";
                break;
            case 20006:
                errorInfo = "设置标签失败, tag为空";
                break;
            case 20008:
                errorInfo = "还未登陆成功";
                break;
            case 20009:
                errorInfo = "该应用已在黑名单中,请联系售后支持！";
                break;
            case 20010:
                errorInfo = "已存 tag 超过限制";
                break;
            default:
                break;
        }
        // The outcome is only logged; callers get no result back.
        L.e("GeTuiPushManager ==== setTag: " + errorInfo);
    }

    /**
     * 与个推服务器绑定别名
     *
     * @param context
     * @param alias
     * @return
     */
    public boolean bindAlias(Context context, String alias) {
        return PushManager.getInstance().bindAlias(context, alias);
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        return PushManager.getInstance().unBindAlias(context, alias, isSelf);
    }

    /**
     * 关闭个推的push
     *
     * @param context
     */
    public void turnOffPush(Context context) {
        PushManager.getInstance().turnOffPush(context);
    }

    /**
     * 打开个推的push
     *
     * @param context
     */
    public void turnOnPush(Context context) {
        PushManager.getInstance().turnOnPush(context);
    }

    /**
     * 获取个推的clientId
     *
     * @param context
     * @return
     */
    public String getClientId(Context context) {
        // Asks the SDK twice, once for the log and once for the return value.
        L.e("GeTuiPushManager ==== getClientId: " + PushManager.getInstance().getClientid(context));
        return PushManager.getInstance().getClientid(context);
    }
}
