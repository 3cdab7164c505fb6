/*
 * Next-button handler for the real-name step. It logs a click event, reads both fields as typed,
 * and submits them only if validateInputs accepts both; otherwise validateInputs has already
 * toasted and counted the error.
 */
package com.daldetec.loan.framgment;

import android.view.View;

import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

class RealNameNextClickListener implements View.OnClickListener {
	RealNameNextClickListener(RealNameAuthFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		AnalysisTracker.track(AnalysisEvent.create("wiz_realname_auth",
				AnalysisEvent.AnalysisTagHelper.action(new String[] { "next" }),
				"下一步按钮").withCode("-1").build());
		// Text is not trimmed, so a trailing space makes the name or ID fail validation.
		String name = this.fragment.nameInput.getText().toString();
		String idNumber = this.fragment.idInput.getText().toString();
		if (this.fragment.validateInputs(name,
				idNumber)) {
			this.fragment.submitRealName(name,
					idNumber);
		}
	}

	final RealNameAuthFragment fragment;
}
