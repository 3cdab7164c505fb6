/*
 * Notification model holding one type code and a list of notification entries, both set and read
 * back through plain accessors.
 */
package com.wellatra.loanking.webview.Model.Notification;

import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;

import java.util.ArrayList;

/**
 * 信鸽消息
 *
 */
public class MNotification  extends BaseObject {
    /**
     * Starts as NotificationType.NONE (0) until a type is set.
     */
    private Integer notificationType = NotificationType.NONE;
    /**
     * Null until set; the getter returns this same list instance.
     */
    private ArrayList<BaseNotification> notificationList = null;

    public Integer getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(Integer notificationType) {
        this.notificationType = notificationType;
    }

    public ArrayList<BaseNotification> getNotificationList() {
        return notificationList;
    }

    public void setNotificationList(ArrayList<BaseNotification> notificationList) {
        this.notificationList = notificationList;
    }
}
