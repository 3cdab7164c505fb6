/*
 * Group click handler for the school list that swallows every group tap.
 */
package com.daldetec.loan.ui;

import android.view.View;
import android.widget.ExpandableListView;

class SchoolGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SchoolChoiceActivity activity;

    SchoolGroupClickListener(SchoolChoiceActivity schoolChoiceActivity) {
        activity = schoolChoiceActivity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click as handled, so the expandable list never collapses or
        // expands a group on tap.
        return true;
    }
}
