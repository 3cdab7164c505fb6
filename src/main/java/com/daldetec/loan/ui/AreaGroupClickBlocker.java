/*
 * Stops taps on group headers of the area list from doing anything.
 */
package com.daldetec.loan.ui;

import android.view.View;
import android.widget.ExpandableListView;

class AreaGroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final AreaChoiceActivity activity;

    AreaGroupClickBlocker(AreaChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        // Returning true marks the click as handled, so the list skips its default expand or
        // collapse toggle.
        return true;
    }
}
