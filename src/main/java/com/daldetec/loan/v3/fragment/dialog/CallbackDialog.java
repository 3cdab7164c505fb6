package com.daldetec.loan.v3.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * 带 "确定/取消" 两个按钮的提示框, 点击结果交给宿主的 DialogHelper.DialogCallback
 */
public abstract class CallbackDialog extends DialogFragment {

    protected abstract String getPositiveText();

    protected abstract String getNegativeText();

    public String getMessage() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(DialogHelper.EXTRA_MESSAGE);
    }

    DialogHelper.DialogCallback getCallback() {
        Fragment target = getTargetFragment();
        if (target instanceof DialogHelper.DialogCallback) {
            return (DialogHelper.DialogCallback) target;
        }
        if (getActivity() instanceof DialogHelper.DialogCallback) {
            return (DialogHelper.DialogCallback) getActivity();
        }
        return null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage(getMessage())
                .setPositiveButton(getPositiveText(), new CallbackDialogClickListener(this, true))
                .setNegativeButton(getNegativeText(), new CallbackDialogClickListener(this, false))
                .create();
    }
}
