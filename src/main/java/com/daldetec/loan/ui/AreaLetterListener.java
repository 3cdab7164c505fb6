/*
 * When the side bar letter changes, asks the area group adapter for that letter's group position
 * and scrolls the grouped list to that group.
 */
package com.daldetec.loan.ui;

import com.daldetec.loan.custom.view.SideBar;

class AreaLetterListener implements SideBar.LetterChangeListener {
    final AreaChoiceActivity activity;

    AreaLetterListener(AreaChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        int pos = activity.groupAdapter.getPositionForLetter(letter);
        activity.groupList.setSelectedGroup(pos);
    }
}
