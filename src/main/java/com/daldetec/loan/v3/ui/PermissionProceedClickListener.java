/*
 * Dialog button handler that resumes a permission request paused for a rationale by calling
 * proceed. For the helpers' request objects, this asks the system again if their activity still
 * exists.
 */
package com.daldetec.loan.v3.ui;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * 权限请求确认按钮点击监听器
 */
class PermissionProceedClickListener implements DialogInterface.OnClickListener {
    final DCPermissionRequestActivity activity;
    final PermissionRequest request;

    PermissionProceedClickListener(DCPermissionRequestActivity activity, PermissionRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        request.proceed();
    }
}
