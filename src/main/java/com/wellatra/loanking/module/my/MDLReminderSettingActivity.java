/*
 * Loads a form describing a repayment reminder and submits the user's answers. It runs in edit
 * mode when a reminderId is passed, or in add mode using productId when there is none. initUI
 * reads the extras, sets the title by mode and calls requestInfo(null). The form comes back in
 * refreshUI and is shown in a FormInfoFragment, which is created once and refreshed on later
 * loads. submit sends the answers through a single call for both modes, and on success sets
 * RESULT_OK and finishes so the caller can reload.
 */
package com.wellatra.loanking.module.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.entities.response.FormInfoResponse;
import com.wellatra.loanking.httpClient.LoanRestUsage;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.common.FormInfoFragment;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.EmptyLoadFailView;

import java.util.Map;

//设置还款提醒和修改还款提醒
public class MDLReminderSettingActivity extends BaseActivity {

    /**
     * Task ids for the two form-loading requests and for the submit. refreshUI handles the two
     * loading ids identically.
     */
    private final int REQ_REMINDER_EDIT_ID = 1001;  //获取要修改的还款提醒
    private final int REQ_REMINDER_SETTING_ID = 1002;  //获取要设置的还款提醒模板
    private final int REQ_EDIT_REMINDER_SETTING_ID = 1005;
    private FormInfoResponse formInfoResponse;
    private FormInfoFragment fragment;
    private EmptyLoadFailView emptyLoadFailView;
    private String reminderId;  //还款提醒id
    private String productId;   //产品id
    private LoanRestUsage loanRestUsage;
    private String applyId;
    private final static String EXTRA_REMINDERID = "reminderId";
    private final static String EXTRA_PRODUCTID = "productId";
    private final static String EXTRA_APPLYID = "applyId";

    /**
     * Starts without a result callback, so the caller is not told when the reminder is saved and
     * gets no RESULT_OK reload.
     */
    public static void startActivity(Context context, String reminderId, String productId) {
        Intent intent = new Intent(context, MDLReminderSettingActivity.class);
        intent.putExtra(EXTRA_REMINDERID, reminderId);
        intent.putExtra(EXTRA_PRODUCTID, productId);
        context.startActivity(intent);
    }

    /**
     * Add mode with no extras. getStringExtra then yields null for reminderId, productId and
     * applyId, so requestInfo takes the settingRepayReminder branch.
     */
    public static void startActivityForResult(Activity context, int code) {
        Intent intent = new Intent(context, MDLReminderSettingActivity.class);
        context.startActivityForResult(intent, code);
    }

    public static void startActivityForResult(Activity context, int code, String reminderId, String productId) {
        Intent intent = new Intent(context, MDLReminderSettingActivity.class);
        intent.putExtra(EXTRA_REMINDERID, reminderId);
        intent.putExtra(EXTRA_PRODUCTID, productId);
        context.startActivityForResult(intent, code);
    }

    /**
     * Also passes applyId, which both the load request and the submit request forward.
     */
    public static void startActivityForResult(Activity context, int code, String reminderId, String productId,
                                              String applyId) {
        Intent intent = new Intent(context, MDLReminderSettingActivity.class);
        intent.putExtra(EXTRA_REMINDERID, reminderId);
        intent.putExtra(EXTRA_PRODUCTID, productId);
        intent.putExtra(EXTRA_APPLYID, applyId);
        context.startActivityForResult(intent, code);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_remind_repay_setting_layout;
    }

    @Override
    public void initUI() {
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topLeft.setOnClickListener(this);
        //左边显示返回箭头
        showTopLeftArrow();
        initEmptyView();

        reminderId = getIntent().getStringExtra(EXTRA_REMINDERID);
        productId = getIntent().getStringExtra(EXTRA_PRODUCTID);
        applyId = getIntent().getStringExtra(EXTRA_APPLYID);

        // Util.isEmpty(reminderId) decides the mode here, in requestInfo and in the success toast.
        // All three agree because reminderId is only assigned in this method.
        if (!Util.isEmpty(reminderId)) {//修改还款提醒
            topTitle.setText("修改还款提醒");
        } else {//添加还款提醒
            topTitle.setText("设置还款提醒");
        }
        loanRestUsage = new LoanRestUsage();

        requestInfo(null);
    }

    private void initEmptyView() {
        emptyLoadFailView = (EmptyLoadFailView) findViewById(R.id.dataEmptyView);
        // Retry hides the fail view and reloads the form with no submitted values.
        emptyLoadFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLoadFailView.setVisibility(View.GONE);
                requestInfo(null);
            }
        });
    }

    /**
     * Takes a map of values that is forwarded with the load request; initUI and the retry pass
     * null. Both branches answer in the same refreshUI case.
     */
    public void requestInfo(Map<String, Object> submitMap) {
        showProgressDialog();
        if (!Util.isEmpty(reminderId)) {
            //修改还款提醒数据获取
            loanRestUsage.editRepayReminder(this, REQ_REMINDER_EDIT_ID, getIdentification(), reminderId, applyId, submitMap);
        } else {
            //设置（添加）还款提醒数据获取
            loanRestUsage.settingRepayReminder(this, REQ_REMINDER_SETTING_ID, getIdentification(), productId, applyId, submitMap);
        }
    }

    /**
     * One request serves both modes, so in add mode reminderId is sent as null. The statistics tap
     * is recorded as soon as the request is sent, before its outcome is known.
     */
    public void submit(Map<String, Object> submitMap) {
        showProgressDialog();
        //修改和添加还款提醒提交表单
        loanRestUsage.editRepayRemind(this, REQ_EDIT_REMINDER_SETTING_ID, getIdentification(), reminderId, applyId, submitMap);
        //埋点_设置还款提醒——确定
        IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "confirm");
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        dismissProgressDialog();
        switch (taskId) {
            case REQ_REMINDER_EDIT_ID:
            case REQ_REMINDER_SETTING_ID://还款提醒数据获取
                // The inner breaks leave the switch as soon as the form is shown. A failure, a
                // missing response, null data or a null list falls through to show the load-fail
                // view.
                if (msg.getIsSuccess() && msg.getBaseResponse() != null) {
                    formInfoResponse = (FormInfoResponse) msg.getBaseResponse().getData();
                    if (formInfoResponse != null && formInfoResponse.getAppDataList() != null) {
                        // The fragment is added only on the first successful load. Later loads
                        // update it in place through refreshView instead of replacing it.
                        if (fragment == null) {
                            fragment = new FormInfoFragment();
                            fragment.setFormInfos(formInfoResponse.getAppDataList());
                            replaceFragment(R.id.frameLayout, fragment, false, false);
                            break;
                        } else {
                            fragment.refreshView(formInfoResponse.getAppDataList());
                            break;
                        }
                    }
                }
                emptyLoadFailView.setVisibility(View.VISIBLE);
                break;
            case REQ_EDIT_REMINDER_SETTING_ID://设置（修改）还款提醒
                // RESULT_OK is set before finishing, which is what makes MDLReminderActivity
                // reload its list. On failure the screen stays open and only the progress dialog
                // is dismissed.
                if (msg.getIsSuccess()) {
                    setResult(RESULT_OK);
                    if (!Util.isEmpty(reminderId)) {
                        showToastMsgAndFinish("还款提醒修改成功");
                    } else {
                        showToastMsgAndFinish("还款提醒设置完成");
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_toplayout_left://返回上一页
                finish();
                break;
        }
    }
}
