package com.wellatra.loanking.webview.Model.Notification;

import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;

import java.io.Serializable;

/**
 * 单条提醒（H5设置的秒杀/一元购提醒）
 */
public class BaseNotification extends BaseObject {
    /**
     * 提醒标识，删除时用于区分同一时间的提醒
     */
    private String notifyTag = null;
    /**
     * 提醒时间
     */
    private TimeStamp timeStamp = null;

    public String getNotifyTag() {
        return notifyTag;
    }

    public TimeStamp getTimeStamp() {
        return timeStamp;
    }

    /**
     * 提醒时间，单位秒
     */
    public static class TimeStamp implements Serializable {
        private long startTimeStamp = 0;

        public long getStartTimeStamp() {
            return startTimeStamp;
        }
    }
}
