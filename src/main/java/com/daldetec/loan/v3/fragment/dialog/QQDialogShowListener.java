package com.daldetec.loan.v3.fragment.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/** 确定按钮校验通过才关闭对话框 */
class QQDialogShowListener implements DialogInterface.OnShowListener, View.OnClickListener {

    final QQNumberInputDialog dialog;

    QQDialogShowListener(QQNumberInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface d) {
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dialog.submit();
    }
}
