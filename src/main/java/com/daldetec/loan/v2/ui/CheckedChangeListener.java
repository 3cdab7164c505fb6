package com.daldetec.loan.v2.ui;

import android.widget.CompoundButton;

/**
 * 三个婚姻状况选项互斥
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final MarriageActivity activity;

    CheckedChangeListener(MarriageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        if (buttonView != activity.radioOne) {
            activity.radioOne.setChecked(false);
        }
        if (buttonView != activity.radioTwo) {
            activity.radioTwo.setChecked(false);
        }
        if (buttonView != activity.radioThree) {
            activity.radioThree.setChecked(false);
        }
    }
}
