/*
 * Handles a pick in the degree dialog: it logs an analytics event carrying the chosen label, then
 * writes that label into the fragment's degreeText.
 */
package com.daldetec.loan.framgment;

import android.content.DialogInterface;

import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

class EducationSelectListener implements DialogInterface.OnClickListener {
	EducationSelectListener(EducationClickListener parent, String[] options) {
		this.parent = parent;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AnalysisTracker.track(AnalysisEvent.create("wiz_info_basic",
				AnalysisEvent.AnalysisTagHelper.action(new String[] { "opt", "edu" }),
				"学历选择-完成").withValue(this.options[which]).build());
		// which indexes the array the dialog was built from, so tapping the third row (which 2)
		// shows options[2].
		this.parent.fragment.degreeText.setText(this.options[which]);
	}

	final String[] options;
	final EducationClickListener parent;
}
