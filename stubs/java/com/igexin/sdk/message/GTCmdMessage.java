/*
 * Stand-in for GeTui push SDK's GTCmdMessage (GeTui is not served): the result of a command (set tag, bind or
 * unbind alias), handed to GTIntentService.onReceiveCommandResult.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final String action;
    private final String clientId;
    private final String code;

    public GTCmdMessage(String action, String clientId, String code) {
        this.action = action;
        this.clientId = clientId;
        this.code = code;
    }

    public String getAction() {
        return action;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "GTCmdMessage{action=" + action + ", clientId=" + clientId + ", code=" + code + "}";
    }
}
