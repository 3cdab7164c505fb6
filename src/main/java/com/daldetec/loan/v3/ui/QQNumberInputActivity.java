/*
 * Hosts the QQ number dialog without a layout of its own. Confirming sets RESULT_OK for the
 * caller, and the activity finishes only when the dialog is dismissed.
 */
package com.daldetec.loan.v3.ui;

import android.os.Bundle;

import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.loan.v3.fragment.dialog.QQNumberInputDialog;

public class QQNumberInputActivity extends BaseActivity implements QQNumberInputDialog.Callback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QQNumberInputDialog.show(getSupportFragmentManager());
    }

    @Override
    public void onDialogDismiss() {
        finish();
    }

    @Override
    public void onDialogConfirm() {
        setResult(RESULT_OK);
    }
}
