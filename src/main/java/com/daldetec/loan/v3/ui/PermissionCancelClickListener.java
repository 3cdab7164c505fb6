package com.daldetec.loan.v3.ui;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * 权限请求拒绝按钮点击监听器
 */
class PermissionCancelClickListener implements DialogInterface.OnClickListener {
    final PermissionRequest request;

    PermissionCancelClickListener(PermissionRequest request) {
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        request.cancel();
    }
}
