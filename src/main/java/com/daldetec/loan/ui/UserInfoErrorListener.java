/*
 * Network error callback for the user-info request that sends any error to the activity's item 2
 * handling, without looking at the error.
 */
package com.daldetec.loan.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ErrorCallback;

class UserInfoErrorListener implements ErrorCallback {
    final UserInfoActivity activity;

    UserInfoErrorListener(UserInfoActivity userInfoActivity) {
        activity = userInfoActivity;
    }

    @Override
    public void error(VolleyError volleyError) {
        activity.onItemSelected(2);
    }
}
