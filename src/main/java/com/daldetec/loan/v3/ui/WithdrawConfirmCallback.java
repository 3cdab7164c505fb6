/*
 * Handles the reply to the confirm-loan request from V3WithdrawalsActivity. The body is parsed
 * whatever the status. The CodeMsg checked below sends the user to bind a bank card; status 0
 * opens the success screen with the amount, term, and the displayed repayment and arrival figures;
 * anything else shows the server's ResultMessage. Each branch records an analytics event.
 */
package com.daldetec.loan.v3.ui;

import android.content.Intent;

import com.daldetec.loan.listenter.ResponseCallback;
import com.daldetec.loan.model.Rates;
import com.daldetec.loan.v2.ui.BindBankCardActivity;
import com.daldetec.loan.v2.ui.WithdrawalsSuccesActivity;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认发标响应回调
 */
class WithdrawConfirmCallback implements ResponseCallback {
    final V3WithdrawalsActivity activity;
    final double amount;
    final Rates rates;

    WithdrawConfirmCallback(V3WithdrawalsActivity activity, double amount, Rates rates) {
        this.activity = activity;
        this.amount = amount;
        this.rates = rates;
    }

    @Override
    public void divisionSystemProcess(int statusCode, String statusMessage) {
        // userSession.hide runs before parsing, so it happens on every outcome, including a body
        // that fails to parse.
        activity.userSession.hide();
        try {
            JSONObject object = new JSONObject(statusMessage);
            // The bank card check comes before the status test, so this CodeMsg takes this branch
            // even when statusCode is 0.
            if (object.has("CodeMsg") &&
                    object.getString("CodeMsg").equals("loan-0038-01")) {
                // 银行卡未绑定
                AnalysisTracker.track(AnalysisEvent.create("wiz_ctr_cfm",
                        AnalysisEvent.AnalysisTagHelper.of(new String[]{"ctr", "cfm"}), "确认发标接口-需要绑卡")
                        .status("1").remark("需绑卡").build());
                // A missing ResultMessage throws here, before the bind-card screen is started.
                activity.sharedState.showMessage(object.getString("ResultMessage"));
                BindBankCardActivity.startNormal(activity);
            } else if (statusCode == 0) {
                // 成功
                AnalysisTracker.track(AnalysisEvent.create("wiz_ctr_cfm",
                        AnalysisEvent.AnalysisTagHelper.of(new String[]{"ctr", "cfm"}), "确认发标接口-成功")
                        .status("0").build());
                Intent intent = new Intent(activity, WithdrawalsSuccesActivity.class);
                intent.putExtra("amount", activity.sharedState.formatAmount(amount));
                // Appending an empty string sends the month count as a String extra; for example,
                // 12 becomes "12".
                intent.putExtra("months", rates.getMonth() + "");
                // Repayment and arrival are copied from the on-screen text rather than recomputed,
                // so the success screen shows what the user saw.
                intent.putExtra("repayment", activity.monthRepaymentText.getText().toString());
                intent.putExtra("arrival", activity.arrivalAmountText.getText().toString());
                activity.startActivity(intent);
                // Finishing after startActivity removes the withdrawal screen from the back stack,
                // so back does not return to it.
                activity.finish();
            } else {
                // 提示错误信息
                AnalysisTracker.track(AnalysisEvent.create("wiz_ctr_cfm",
                        AnalysisEvent.AnalysisTagHelper.of(new String[]{"ctr", "cfm"}), "确认发标接口-失败")
                        .status("1").build());
                activity.sharedState.showMessage(object.getString("ResultMessage"));
            }
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks ResultMessage, lands here, and the user is
            // shown no message.
            e.printStackTrace();
            AnalysisTracker.track(AnalysisEvent.create("wiz_ctr_cfm",
                    AnalysisEvent.AnalysisTagHelper.of(new String[]{"ctr", "cfm"}), "确认发标接口-解析异常")
                    .status("1").build());
        }
    }
}
