/*
 * Positive dialog button handler for the user-info screen that submits the user info through the
 * activity, ignoring the dialog and button index.
 */
package com.daldetec.loan.ui;

import android.content.DialogInterface;

class UserInfoPositiveListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    UserInfoPositiveListener(UserInfoActivity userInfoActivity) {
        activity = userInfoActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitUserInfo();
    }
}
