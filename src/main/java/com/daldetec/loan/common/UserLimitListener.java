package com.daldetec.loan.common;

import com.daldetec.loan.common.amount.AmountCallback;
import com.daldetec.loan.listenter.ResponseCallback;
import com.daldetec.maf.common.AppState;

import org.json.JSONObject;

class UserLimitListener implements ResponseCallback {

    final UserLimitManager manager;
    final AmountCallback callback;

    UserLimitListener(UserLimitManager manager, AmountCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void divisionSystemProcess(int status, String body) {
        LoadingHelper.getInstance().dismiss();
        if (status != 0) {
            String message = null;
            try {
                message = new JSONObject(body).optString("ResultMessage");
            } catch (Exception ignored) {
            }
            AppState.getInstance().showMessage(message == null || message.length() == 0 ? "额度查询失败" : message);
            return;
        }
        try {
            double amount = UserLimitManager.parseAmount(body);
            double old = manager.update(amount);
            callback.onAmountChanged(amount, old, amount);
        } catch (Exception e) {
            AppState.getInstance().showMessage("额度数据解析失败");
        }
    }
}
