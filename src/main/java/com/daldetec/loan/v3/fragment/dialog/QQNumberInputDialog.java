package com.daldetec.loan.v3.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.widget.EditText;

import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.RequestManager;
import com.daldetec.loan.common.LoadingHelper;

import java.util.HashMap;

/**
 * 填写 QQ 号 (SaveUserQq), 保存成功回调 onDialogConfirm, 关闭时回调 onDialogDismiss
 */
public class QQNumberInputDialog extends DialogFragment {

    public interface Callback {
        void onDialogDismiss();

        void onDialogConfirm();
    }

    static final String QQ_PATTERN = "^[1-9][0-9]{4,10}$";

    EditText qqInput;

    public static void show(FragmentManager fragmentManager) {
        new QQNumberInputDialog().show(fragmentManager, QQNumberInputDialog.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        qqInput = new EditText(getActivity());
        qqInput.setId(android.R.id.input);
        qqInput.setHint("请输入QQ号");
        qqInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("填写QQ号")
                .setView(qqInput)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        dialog.setOnShowListener(new QQDialogShowListener(this));
        return dialog;
    }

    /** 校验并提交 QQ 号 */
    void submit() {
        String qq = qqInput.getText().toString().trim();
        if (!qq.matches(QQ_PATTERN)) {
            qqInput.setError("请输入正确的QQ号");
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("QQ", qq);
        LoadingHelper.getInstance().show(getActivity());
        RequestManager.getInstance().request(getActivity(), ApiUrls.getInstance().saveUserQq, params,
                new QQSaveListener(this), new QQSaveErrorListener(this));
    }

    void onSaved() {
        Callback callback = getCallback();
        if (callback != null) {
            callback.onDialogConfirm();
        }
        dismissAllowingStateLoss();
    }

    Callback getCallback() {
        if (getTargetFragment() instanceof Callback) {
            return (Callback) getTargetFragment();
        }
        return getActivity() instanceof Callback ? (Callback) getActivity() : null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Callback callback = getCallback();
        if (callback != null) {
            callback.onDialogDismiss();
        }
    }
}
