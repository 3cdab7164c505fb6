/*
 * Response callback for the user-info submission. It dismisses the progress session, finishes the
 * activity on status 0 or selects item 0 otherwise, then shows the server's ResultMessage.
 */
package com.daldetec.loan.ui;

import org.json.JSONException;
import org.json.JSONObject;

import com.daldetec.loan.listenter.ResponseCallback;

class UserInfoSubmitListener implements ResponseCallback {
    final UserInfoActivity activity;

    UserInfoSubmitListener(UserInfoActivity userInfoActivity) {
        activity = userInfoActivity;
    }

    @Override
    public void divisionSystemProcess(int statusCode, String data) {
        activity.userSession.dismiss();
        try {
            // Parsing comes first, so malformed data skips both branches and the message and goes
            // to item 1 instead.
            JSONObject result = new JSONObject(data);
            if (statusCode == 0) {
                activity.finishActivity();
            } else {
                activity.onItemSelected(0);
            }
            // A missing ResultMessage also throws here, after the branch above has already run, so
            // item 1 is selected as well.
            activity.sharedState.show(result.getString("ResultMessage"));
        } catch (JSONException e) {
            e.printStackTrace();
            activity.onItemSelected(1);
        }
    }
}
