package com.wellatra.loanking.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.task.IUIController;
import com.wellatra.library.groups.network.task.TaskManager;
import com.wellatra.loanking.utils.D;
import com.wellatra.loanking.utils.MessageUtil;

/**
 * Fragment 基类：登记到 TaskManager 接收请求结果，视图创建后调用 initUI()
 */
public class BaseFragment extends Fragment implements IUIController {

    protected int pageNum = 1;

    private Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskManager.getInstance().registerUIController(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        TaskManager.getInstance().unregisterUIController(this);
        super.onDestroy();
    }

    @Override
    public void initUI() {
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        if (getActivity() != null) {
            MessageUtil.showBaseTips(getActivity(), msg);
        }
    }

    @Override
    public String getIdentification() {
        return getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    public void showProgressDialog() {
        showProgressDialog(true);
    }

    public void showProgressDialogNoCancelable() {
        showProgressDialog(false);
    }

    private void showProgressDialog(boolean cancelable) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dismissProgressDialog();
        progressDialog = D.getProgressDialog(getActivity(), null, cancelable);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
