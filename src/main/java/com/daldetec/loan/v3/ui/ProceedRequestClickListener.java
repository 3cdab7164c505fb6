package com.daldetec.loan.v3.ui;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

class ProceedRequestClickListener implements DialogInterface.OnClickListener {
    final PermissionRequest request;

    ProceedRequestClickListener(PermissionRequest request) {
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        request.proceed();
    }
}
