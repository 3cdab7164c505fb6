/*
 * Receives callbacks from the Getui push SDK and turns pass-through message payloads into either
 * an in-app dialog or a system notification. onReceiveMessageData first reports feedback code
 * 90001 to the SDK for each non-null message. It then decodes the payload bytes into a string and
 * hands it to sendMessage. sendMessage reads the JSON keys "t" (type), "c" (text), "s" (page segue
 * JSON) and "d" (picture JSON). onReceiveClientId uploads a new client id to the app server, but
 * only for a signed-in user. The remaining callbacks only log.
 */
package com.wellatra.loanking.gtpush;

import android.content.Context;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.httpClient.UserRestUsage;
import com.wellatra.loanking.utils.DialogTransferActivity;
import com.wellatra.loanking.utils.L;
import com.wellatra.loanking.utils.NotificationUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;

import org.json.JSONObject;

/**
 * 第三方个推消息接收器
 */

public class GeTuiIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int i) {
        L.e("GeTuiIntentService个推 ronReceiveServicePid：" + i);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // A null message returns before any feedback is sent to the SDK.
        if (gtTransmitMessage == null) {
            return;
        }

        String appid = gtTransmitMessage.getAppid();
        String taskid = gtTransmitMessage.getTaskId();
        String messageid = gtTransmitMessage.getMessageId();
        byte[] payload = gtTransmitMessage.getPayload();
        String pkg = gtTransmitMessage.getPkgName();
        String cid = gtTransmitMessage.getClientId();

        // Feedback goes out before the payload is checked, so a message with a null payload is
        // still acknowledged. The boolean result is only logged.
        boolean sendFeedbackCallBack = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        L.d("GeTuiIntentService个推 call sendFeedbackMessage = " + (sendFeedbackCallBack ? "success" : "failed"));

        L.d("GeTuiIntentService个推 onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid);

        if (payload == null) {
            L.e("GeTuiIntentService个推 onReceiveMessageData payload = null");
        } else {
            // Decodes the bytes with the platform default charset.
            String data = new String(payload);
            L.d("GeTuiIntentService个推 onReceiveMessageData payload = " + data);
            sendMessage(context,data,0);
        }
    }


    @Override
    public void onReceiveClientId(Context context, String clientid) {
        L.e("GeTuiIntentService个推 onReceiveClientId -> " + "clientid = " + clientid);
        // An empty id, or no signed-in user, means nothing is uploaded. A later callback is needed
        // before the server learns the id.
        if (GlobalHolder.getHolder().hasSignIn() && !Util.isEmpty(clientid)) {
            // Task id 1001 and a tag made from the class name plus this instance's string identify
            // the request for its result handling.
            new UserRestUsage().updateCustGetuiDeviceid(this, 1001, getClass() + this.toString(), clientid);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        L.e("GeTuiIntentService个推 onReceiveOnlineState：" + b);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        L.e("GeTuiIntentService个推 onReceiveCommandResult：" + gtCmdMessage);
    }

    /**
     * Parses a push payload and picks the UI for it; what is only written to the log.
     */
    private void sendMessage(Context context,String data, int what) {
        L.v("GeTuiIntentService个推 接收到的新消息==========>  " + data + "   what: " + what);
        if (!Util.isEmpty(data)) {

            String t = "";
            String c = "";
            String n = "";
            String s = "";
            String d = "";
            GlobalPageSegue globalPageSegue = null;
            PictureInfo data_ = null;
            // All parsing shares one try block, so the first failure stops it. For example,
            // invalid JSON in "s" makes Gson throw before "d" is read, leaving data_ null.
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("t")) {
                    t = jsonObject.getString("t");
                }
                if (jsonObject.has("c")) {
                    c = jsonObject.getString("c");
                }
                if (jsonObject.has("n")) {
                    n = jsonObject.getString("n");
                }
                if (jsonObject.has("s")) {
                    s = jsonObject.getString("s");
                }
                if (jsonObject.has("d")) {
                    d = jsonObject.getString("d");
                }
                if (s != null && !"".equals(s)) {
                    globalPageSegue = new Gson().fromJson(s, GlobalPageSegue.class);
                }

                if (d != null && !"".equals(d)) {
                    data_ = new Gson().fromJson(d, PictureInfo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Defaults to 0 when "t" is missing or not numeric. For example, t = "" throws
            // NumberFormatException, stays 0 and shows nothing.
            int message_type = 0;
            try {
                message_type = Integer.parseInt(t);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Type 0 means no UI; any other number, such as "t":"2", shows something.
            switch (message_type) {
                case 0:
                    break;
                default:
                    // The dialog needs both a foreground app and a parsed "d" picture. Otherwise a
                    // notification is posted with the text and segue, and the segue may be null.
                    if (VkerApplication.getInstance().isAppOnForeground() && data_ != null) { //只有app位于前台,才弹出dialog
                        DialogTransferActivity.startActivity(context,c,data_,globalPageSegue);
                    } else {
                        NotificationUtil.notify(context,c,globalPageSegue);
                    }
                    break;
            }
        }
    }
}
