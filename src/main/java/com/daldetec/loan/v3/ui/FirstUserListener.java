/*
 * Reads from the reply whether the user is new and opens the main screen with that flag; a body
 * that is not valid JSON is logged, a dismiss broadcast is sent and the screen is finished
 * instead.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.ResponseListener;
import com.daldetec.loan.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class FirstUserListener implements ResponseListener {

    final InitActivity activity;

    FirstUserListener(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int status, String response) {

        try {

            JSONObject json = new JSONObject(response);
            //是否新用户
            boolean isNewcomer = json.optBoolean("IsNewUser", true);
            // isNewcomer comes from optBoolean with a default of true, so a missing or non-boolean
            // IsNewUser field opens the screen as for a new user.
            activity.openMainScreen(isNewcomer);

        } catch (JSONException e) {
            Logger.log(">>>", "isFirstUser", e);
            e.printStackTrace();
            activity.sendDismissBroadcast();
            activity.finishActivity();
        }

    }
}
