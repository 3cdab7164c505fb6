package com.daldetec.loan.v3.fragment.dialog;

import com.daldetec.loan.common.LoadingHelper;
import com.daldetec.loan.listenter.ResponseCallback;
import com.daldetec.maf.common.AppState;

import org.json.JSONObject;

class QQSaveListener implements ResponseCallback {

    final QQNumberInputDialog dialog;

    QQSaveListener(QQNumberInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void divisionSystemProcess(int status, String body) {
        LoadingHelper.getInstance().dismiss();
        if (status == 0) {
            dialog.onSaved();
        } else {
            String message = null;
            try {
                message = new JSONObject(body).optString("ResultMessage");
            } catch (Exception ignored) {
            }
            AppState.getInstance().showMessage(message == null || message.length() == 0 ? "保存失败" : message);
        }
    }
}
