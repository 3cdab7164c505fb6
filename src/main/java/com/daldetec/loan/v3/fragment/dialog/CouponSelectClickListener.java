package com.daldetec.loan.v3.fragment.dialog;

import android.content.DialogInterface;

class CouponSelectClickListener implements DialogInterface.OnClickListener {

    final CouponDialog dialog;

    CouponSelectClickListener(CouponDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        dialog.select(which);
    }
}
