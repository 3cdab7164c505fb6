/*
 * Empties the keyword input of the area choice screen when the clear control is clicked.
 */
package com.daldetec.loan.ui;

import android.view.View;

class AreaClearClickListener implements View.OnClickListener {
    final AreaChoiceActivity activity;

    AreaClearClickListener(AreaChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.keyWordsInput.setText(null);
    }
}
