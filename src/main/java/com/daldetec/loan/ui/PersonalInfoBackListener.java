/*
 * Routes a tap on its view into the personal-info activity's back-press handling, the same as the
 * system back key.
 */
package com.daldetec.loan.ui;

import android.view.View;

class PersonalInfoBackListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    PersonalInfoBackListener(PersonalInfoActivity personalInfoActivity) {
        activity = personalInfoActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
