package com.daldetec.loan.v3.fragment.dialog;

import com.android.volley.VolleyError;
import com.daldetec.loan.common.LoadingHelper;
import com.daldetec.loan.listenter.ErrorCallback;

class QQSaveErrorListener implements ErrorCallback {

    final QQNumberInputDialog dialog;

    QQSaveErrorListener(QQNumberInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void error(VolleyError error) {
        LoadingHelper.getInstance().dismiss();
    }
}
