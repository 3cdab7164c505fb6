/*
 * Adds analytics to the user-info form. Lifecycle steps, button paths and save outcomes each send
 * an event under the "wiz_manual_info" key, mostly before control passes to the parent
 * implementation. Creating the screen also clears the polling notification. When the parent
 * reports a finished save through finishActivity, the screen records success, opens MainActivity
 * and stores "isFirst" as false in AppState. ProgressActivity later reads that flag to decide
 * whether back closes the page or shows a quit dialog.
 */
package com.daldetec.loan.v3.ui;

import android.content.Intent;
import android.os.Bundle;

import com.daldetec.loan.polling.PollingCoreService;
import com.daldetec.loan.ui.UserInfoActivity;
import com.daldetec.maf.common.AppState;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

public class NewsUserInfoActivity extends UserInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancels the polling service's notification once the parent has finished its own
        // creation.
        PollingCoreService.cancelNotification(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalysisTracker.track(AnalysisEvent.create("wiz_manual_info", AnalysisEvent.AnalysisTagHelper.enterTags()
                , "人工资料页面-进入").build());
    }

    @Override
    protected void onStop() {
        AnalysisTracker.track(AnalysisEvent.create("wiz_manual_info", AnalysisEvent.AnalysisTagHelper.exitTags()
                , "人工资料页面-退出").build());
        super.onStop();
    }

    /**
     * 埋点---跳转
     */
    @Override
    protected void finishActivity() {
        // Result "0" marks the save as successful. Click events here use "-1" and save failures in
        // onItemSelected use "1".
        AnalysisTracker.track(AnalysisEvent.create("wiz_manual_info", AnalysisEvent.AnalysisTagHelper.tags(new String[]{"save"})
                , "人工资料页面-保存成功").withResult("0").build());
        pauseHelper();
        startActivity(new Intent(this, MainActivity.class));
        // Once this flag is cleared, later back presses on ProgressActivity finish the page
        // directly instead of showing the quit dialog.
        AppState.saveBoolean("isFirst", false);
    }

    @Override
    protected void onBeforeSubmit() {
        super.onBeforeSubmit();
        AnalysisTracker.track(AnalysisEvent.create("wiz_manual_info", AnalysisEvent.AnalysisTagHelper.tags(new String[]{"pop", "quit"})
                , "人工资料页面-保存按钮点击").withResult("-1").build());
    }
    @Override
    protected void initServices() {
        AnalysisTracker.track(AnalysisEvent.create("wiz_manual_info", AnalysisEvent.AnalysisTagHelper.tags(new String[]{"save"})
                , "人工资料页面-保存按钮点击").withResult("-1").build());
        super.initServices();
    }

    @Override
    protected void submitUserInfo() {
        AnalysisTracker.track(AnalysisEvent.create("wiz_manual_info", AnalysisEvent.AnalysisTagHelper.tags(new String[]{"pop", "cfm"})
                , "人工资料页面-保存按钮点击").withResult("-1").build());
        super.submitUserInfo();
    }

    @Override
    protected void onItemSelected(int type) {
        // The parent passes a numeric failure type. 1 picks the parse-error label, 2 picks the
        // interface-error label, and any other value, such as 0 or 3, keeps the generic failure
        // label.
        String name = "人工资料页面-保存接口-失败";
        if (type == 1) {
            name = "人工资料页面-保存接口-解析异常";
        } else if (type == 2) {
            name = "人工资料页面-保存接口-接口异常";
        }
        AnalysisTracker.track(AnalysisEvent.create("wiz_manual_info", AnalysisEvent.AnalysisTagHelper.tags(new String[]{"save"})
                , name).withResult("1").build());
    }

    @Override
    protected void onBackBtnClick() {
        AnalysisTracker.track(AnalysisEvent.create("wiz_manual_info", AnalysisEvent.AnalysisTagHelper.tags(new String[]{"quit"})
                , "人工资料页面-退出").withResult("-1").build());
        super.onBackBtnClick();
    }

    @Override
    public void onBackPressed() {
        AnalysisTracker.track(AnalysisEvent.create("wiz_manual_info", AnalysisEvent.AnalysisTagHelper.tags(new String[]{"quit"})
        , "人工资料页面-退出").withResult("-1").build());
        super.onBackPressed();
    }


}
