/*
 * Keeps the front-photo status view enabled only while its text is exactly "完成", then has the
 * fragment recompute Next, which needs both statuses at "完成".
 */
package com.daldetec.loan.framgment;

import android.text.Editable;

import com.daldetec.loan.listenter.SimpleTextWatcher;

class FrontStatusWatcher extends SimpleTextWatcher {
	FrontStatusWatcher(IdCardUploadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if ("完成".equals(editable.toString())) {
			this.fragment.frontStatusView.setEnabled(true);
		} else {
			this.fragment.frontStatusView.setEnabled(false);
		}

		this.fragment.updateNextButton();
	}

	final IdCardUploadFragment fragment;
}
