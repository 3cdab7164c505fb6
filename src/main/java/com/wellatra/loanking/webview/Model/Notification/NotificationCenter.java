/*
 * Notification center model holding one map from string keys to lists of notifications.
 */
package com.wellatra.loanking.webview.Model.Notification;

import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 信鸽消息中心，用于处理消息的获得与变更
 */
public class NotificationCenter extends BaseObject {
    /**
     * Null until set; the getter returns this same map instance, so changes to it are seen by
     * every holder.
     */
    private HashMap<String, ArrayList<MNotification>> mapNotificationCenter = null;

    /**
     * 获得消息组
     */
    public HashMap<String, ArrayList<MNotification>> getMapNotificationCenter() {
        return mapNotificationCenter;
    }

    /**
     * 设置消息组
     */
    public void setMapNotificationCenter(HashMap<String, ArrayList<MNotification>> mapNotificationCenter) {
        this.mapNotificationCenter = mapNotificationCenter;
    }
}
