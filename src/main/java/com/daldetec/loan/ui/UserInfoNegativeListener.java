/*
 * Negative dialog button handler for the user-info screen; it runs the activity's pre-submit step
 * instead of submitting, whatever button index arrives.
 */
package com.daldetec.loan.ui;

import android.content.DialogInterface;

class UserInfoNegativeListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    UserInfoNegativeListener(UserInfoActivity userInfoActivity) {
        activity = userInfoActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onBeforeSubmit();
    }
}
