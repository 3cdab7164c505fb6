/*
 * Turns a network result (MSG) into feedback for the user. One server code, on a live activity,
 * brings up a forced-logout dialog. A response that carries a server Message shows that message's
 * toast or its multi-button dialog, and a result with no response body shows a plain centered
 * toast. showBaseTips is the entry point and returns whether anything was handled, while the
 * showServerMessageTips overloads and showServerToast pull the toast text or dialog description
 * out of a Message. A static flag shared by all calls stops a second logout dialog from opening
 * while one is up.
 */
package com.wellatra.loanking.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.net.bean.BaseResponse;
import com.wellatra.library.groups.network.net.httpclient.httputil.HttpUtil;
import com.wellatra.library.groups.uikit.model.motion.segue.message.Message;
import com.wellatra.library.groups.uikit.model.motion.segue.message.MessageDialog;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.module.login.MDLLoginActivity;
import com.wellatra.loanking.view.ThemeDialog;

public class MessageUtil {

    /**
     * Raised just before the logout dialog is built and lowered by either its button callback or
     * its dismiss listener, so a later logout code can show the dialog again.
     */
    private static boolean isShowLogoutDilog = false;

    /**
     * Returns false for null input, and also when a response body exists but the refresh flag is
     * off, leaving that case to the caller; returns true when a toast or dialog was shown or a
     * logout dialog is already open.
     */
    public static boolean showBaseTips(final Activity context, MSG msg) {
        boolean isAlredyShowTips = false;
        if(context == null || msg == null) {
            return isAlredyShowTips;
        }
        // Only this code on an activity that is not finishing takes the logout path; the same code
        // on a finishing activity falls through to the generic branch below.
        if("16777214".equals(msg.getCode()) && !context.isFinishing()) {
            //被挤下线
            if (isShowLogoutDilog) {
                isAlredyShowTips = true;
            }else {
                isShowLogoutDilog = true;
                ThemeDialog logoutDialog = new ThemeDialog(context);
                logoutDialog.show("下线通知", "您的账号在另一台设备登录，如果不是您本人操作，可能存在账户风险", "知道了", "重新登录", new ThemeDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int which) {
                                // -1 is the value of DialogInterface.BUTTON_POSITIVE, and it opens
                                // the login screen first; every click, whichever button, then runs
                                // the same teardown below.
                                if(which == -1){
                                    context.startActivity(new Intent(context, MDLLoginActivity.class));
                                }
                                // Teardown order: local sign-out, clear the login state and cached
                                // H5 fragments, send a GET to the logout URL, then return to the
                                // first tab.
                                GlobalHolder.getHolder().SingOut();
                                VkerApplication.getInstance().setLogin(null);
                                VkerApplication.getInstance().clearH5Fragment();
                                HttpUtil.getInstance().get(VKConstants.MDL_FORUN_LOGOUT_URL, null);
                                VkerApplication.getInstance().goToFirstTabPage();
                                isShowLogoutDilog = false;
                            }
                        },
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Also lowers the flag when the dialog closes without a button
                                // click, so the flag cannot stay stuck.
                                isShowLogoutDilog = false;
                            }
                        }
                );
                isAlredyShowTips = true;
            }
        }else {
            BaseResponse baseResponse = msg.getBaseResponse();
            // A response body is shown only when the caller asked for it through
            // getIsCallSuperRefreshUI.
            if (baseResponse != null && msg.getIsCallSuperRefreshUI()) {
                showServerMessageTips(context, baseResponse.getMessage(), msg);
                isAlredyShowTips = true;
            }else if (baseResponse == null) {
                // With no response body at all, the message text carried on MSG itself becomes the
                // toast.
                ToastUtil.showCenter(context, msg.getMsg());
                isAlredyShowTips = true;
            }
        }
        return isAlredyShowTips;
    }

    /**
     * The toast wins over the dialog, so when both are present only the toast appears. msg must be
     * non-null whenever a toast is shown, because its success flag is copied into the new MSG.
     */
    public static void showServerMessageTips(Context context, Message message, MSG msg) {
        if(context == null || message == null) {
            return ;
        }
        String messageToast = message.getToast();
        MessageDialog messageDialog = message.getDialog();
        if (!Util.isEmpty(messageToast)) {
            ToastUtil.showCenterForServer(context, new MSG(msg.getIsSuccess(), messageToast));
        }else if (messageDialog != null) {
            new MutilpleMessageDialog(context, messageDialog, false).show();
        }
    }

    /**
     * Makes the same toast-before-dialog choice, but reads the Message from msg's response and
     * returns quietly if any link in that chain is null.
     */
    public static void showServerMessageTips(Context context, MSG msg) {
        if(context == null || msg == null || msg.getBaseResponse() == null || msg.getBaseResponse().getMessage() == null) {
            return ;
        }
        BaseResponse baseResponse = msg.getBaseResponse();
        String messageToast = baseResponse.getMessage().getToast();
        MessageDialog messageDialog = baseResponse.getMessage().getDialog();
        if (!Util.isEmpty(messageToast)) {
            ToastUtil.showCenterForServer(context, new MSG(msg.getIsSuccess(), messageToast));
        }else if (messageDialog != null) {
            new MutilpleMessageDialog(context, messageDialog, false).show();
        }
    }

    /**
     * Toast-only variant: any dialog description inside message is ignored.
     */
    public static void showServerToast(Context context, Message message, MSG msg) {
        if(context == null || message == null) {
            return ;
        }
        String messageToast = message.getToast();
        if (!Util.isEmpty(messageToast)) {
            ToastUtil.showCenterForServer(context, new MSG(msg.getIsSuccess(), messageToast));
        }
    }



}
