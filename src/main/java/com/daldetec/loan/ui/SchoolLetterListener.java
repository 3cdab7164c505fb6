/*
 * Side-bar letter listener that moves the school list to the group whose index the group adapter
 * gives for the touched letter.
 */
package com.daldetec.loan.ui;

import com.daldetec.loan.custom.view.SideBar;

class SchoolLetterListener implements SideBar.LetterChangeListener {
    final SchoolChoiceActivity activity;

    SchoolLetterListener(SchoolChoiceActivity schoolChoiceActivity) {
        activity = schoolChoiceActivity;
    }

    @Override
    public void onLetterChanged(String letter) {
        activity.groupList.setSelectedGroup(activity.groupAdapter.indexOfLetter(letter));
    }
}
