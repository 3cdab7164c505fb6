/*
 * Completes the school picker when a suggestion is tapped: the chosen name goes back to the caller
 * and is also stored in preferences.
 */
package com.daldetec.loan.ui;

import android.content.Intent;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.adapter.SuggestionAdapter;
import com.daldetec.maf.utils.PrefsUtils;

class SchoolChoiceListener implements SuggestionAdapter.OnSuggestionClickListener {
    final SchoolChoiceActivity activity;

    SchoolChoiceListener(SchoolChoiceActivity schoolChoiceActivity) {
        activity = schoolChoiceActivity;
    }

    @Override
    public void onSuggestionClick(String name) {
        Intent data = new Intent();
        data.putExtra("school_name", name);
        // -1 equals Activity.RESULT_OK, so the caller sees success with the name under the
        // "school_name" extra.
        activity.setResult(-1, data);
        PrefsUtils.putString(AppContext.getContext(), "school_name", name);
        activity.finish();
    }
}
