/*
 * Clear button handler that empties the school search field by setting its text to null, which a
 * text view shows as empty.
 */
package com.daldetec.loan.ui;

import android.view.View;

class SchoolSearchClearListener implements View.OnClickListener {
    final SchoolChoiceActivity activity;

    SchoolSearchClearListener(SchoolChoiceActivity schoolChoiceActivity) {
        activity = schoolChoiceActivity;
    }

    @Override
    public void onClick(View v) {
        activity.keyWordsInput.setText(null);
    }
}
