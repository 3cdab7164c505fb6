/*
 * Handles a pick in the marital status dialog: it logs an analytics event carrying the chosen
 * label, then writes that label into the fragment's maritalStatusText.
 */
package com.daldetec.loan.framgment;

import android.content.DialogInterface;

import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

class MaritalStatusSelectListener implements DialogInterface.OnClickListener {
	MaritalStatusSelectListener(MaritalStatusClickListener parent,
			String[] options) {
		this.parent = parent;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AnalysisTracker
				.track(AnalysisEvent
						.create("wiz_info_basic",
								AnalysisEvent.AnalysisTagHelper.action(new String[] {
										"opt", "marry" }), "婚姻选择-完成")
						.withValue(this.options[which]).build());
		// which indexes the array the dialog was built from, so tapping the first row (which 0)
		// shows options[0].
		this.parent.fragment.maritalStatusText.setText(this.options[which]);
	}

	final String[] options;
	final MaritalStatusClickListener parent;
}
