package com.daldetec.loan.v2.ui;

import com.daldetec.loan.listenter.ResponseCallback;

import org.json.JSONObject;

class MarriageCallback implements ResponseCallback {

    final MarriageActivity activity;

    MarriageCallback(MarriageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int status, String body) {
        activity.userSession.dismiss();
        String message = ResultMessages.of(body, status == 0 ? "保存成功" : "保存失败，请重试");
        Toaster.show(message);
        if (status == 0) {
            activity.setResult(MarriageActivity.RESULT_OK);
            activity.finish();
        }
    }
}
