package com.daldetec.loan.v3.ui;

import android.app.AlertDialog;
import android.support.annotation.NonNull;

import com.daldetec.loan.ui.BaseActivity;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;

/**
 * 申请数据采集权限 (电话, 通讯录, 定位, 短信, 通话记录) 的页面基类.
 * 权限结果出来后 (同意或拒绝都继续), withFlag 为 true 时执行 initServices()
 */
public abstract class DCPermissionRequestActivity extends BaseActivity {

    private boolean pendingFlag;

    /** 申请数据采集权限 */
    protected void requestPermission(boolean withFlag) {
        requestDataPermissions(withFlag);
    }

    protected void requestDataPermissions(boolean withFlag) {
        pendingFlag = withFlag;
        DCPermissionHelper.requestPhonePermissions(this, withFlag);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DCPermissionHelper.onPhonePermissionResult(this, requestCode, grantResults);
    }

    void onShowRationale(GrantableRequest request) {
        showRationaleDialog(request);
    }

    void showRationaleDialog(PermissionRequest request) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("为了评估您的借款额度，需要获取手机状态、通讯录、位置等权限")
                .setCancelable(false)
                .setPositiveButton("允许", new PermissionProceedClickListener(this, request))
                .setNegativeButton("拒绝", new PermissionCancelClickListener(request))
                .show();
    }

    void onPermissionGranted(boolean withFlag) {
        onPermissionGranted();
        if (withFlag) {
            initServices();
        }
    }

    /** 权限被拒绝: 不影响借款流程, 继续 */
    void onPermissionDenied() {
        if (pendingFlag) {
            initServices();
        }
    }

    void onNeverAskAgain() {
        onPermissionDenied();
    }

    /** 已获得全部数据采集权限 */
    protected void onPermissionGranted() {
    }

    /** 权限流程结束后执行 */
    void initServices() {
        collectDataNow();
    }

    /** 采集数据并继续业务流程, 由子类实现 */
    void collectDataNow() {
    }
}
