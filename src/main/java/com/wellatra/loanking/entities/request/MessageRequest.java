/*
 * A BaseRequest bean holding a list of message id strings.
 */
package com.wellatra.loanking.entities.request;

import java.util.List;

public class MessageRequest extends BaseRequest {
    List<String> message_id;

    public List<String> getMessage_id() {
        return message_id;
    }

    /**
     * Keeps the caller's list object itself, not a copy, so later changes to that list show here.
     */
    public void setMessage_id(List<String> message_id) {
        this.message_id = message_id;
    }

}
