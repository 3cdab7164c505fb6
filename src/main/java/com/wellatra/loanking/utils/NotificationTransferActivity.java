/*
 * Landing activity for a notification tap. It brings up the main screen, logs a push-statistics
 * event with the message text and the segue carried in the intent, and, when a segue is present,
 * runs the page navigation through CheckLoginTool.startActivity.
 */
package com.wellatra.loanking.utils;

import android.os.Bundle;

import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.home.MDLMainActivity;
import com.wellatra.loanking.module.login.CheckLoginTool;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;

public class NotificationTransferActivity extends BaseActivity {

    /**
     * Extra keys written by NotificationUtil.notify: the segue is stored as a Serializable and the
     * text as a String.
     */
    public static final String GLOBAL_SEGUE = "globalSegue";
    public static final String GLOBAL_TEXT = "globalText";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gotoSegue();
    }

    private void gotoSegue() {
        // Reuses the main activity if the application already holds one, otherwise starts it,
        // before any segue page is opened.
        gotoMainActivity();
        final GlobalPageSegue globalPageSegue = (GlobalPageSegue) getIntent().getSerializableExtra(GLOBAL_SEGUE);
        String globalText = (String) getIntent().getStringExtra(GLOBAL_TEXT);
        // Logged even when the segue is null.
        IStatistics.getInstance(this).pageStatisticPushMessage("MDLAppPush", "push", globalText, globalPageSegue);
        if (globalPageSegue != null) {
            CheckLoginTool.startActivity(this, new Runnable() {
                @Override
                public void run() {
                    WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(NotificationTransferActivity.this, null);
                    webViewNativeMethodController.segueAppSpecifiedPages(globalPageSegue);
                }
            });
        }
        backNoAnim();
    }

    private void gotoMainActivity(){
        if(!VkerApplication.getInstance().gotoSpecifidActivity(MDLMainActivity.class, "MDLMain")){
            MDLMainActivity.startActivity(this);
        }
    }

}
