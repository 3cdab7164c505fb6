/*
 * Returns a tapped area suggestion to the calling screen as the "school_area" extra with
 * RESULT_OK. It also saves the suggestion in preferences under the same key, then closes the area
 * choice screen.
 */
package com.daldetec.loan.ui;

import android.app.Activity;
import android.content.Intent;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.adapter.SuggestionAdapter;
import com.daldetec.maf.utils.PrefsUtils;

class AreaChoiceResultListener implements SuggestionAdapter.OnSuggestionClickListener {
    final AreaChoiceActivity activity;

    AreaChoiceResultListener(AreaChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuggestionClick(String s) {

        Intent intent = new Intent();
        intent.putExtra("school_area",s);
        // The result is set before finish so the caller's onActivityResult receives the chosen
        // area.
        activity.setResult(Activity.RESULT_OK,intent);

        PrefsUtils.putString(AppContext.getContext(),"school_area",s);
        activity.finish();
    }
}
