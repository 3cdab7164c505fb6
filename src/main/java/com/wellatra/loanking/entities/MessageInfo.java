package com.wellatra.loanking.entities;

import com.wellatra.loanking.entities.model.PictureInfo;

/**
 * 个人消息
 */
public class MessageInfo extends PictureInfo {

    private String messageId;
    private boolean readStatus;   // 是否已读

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public boolean isReadStatus() {
        return readStatus;
    }

    public void setReadStatus(boolean readStatus) {
        this.readStatus = readStatus;
    }
}
