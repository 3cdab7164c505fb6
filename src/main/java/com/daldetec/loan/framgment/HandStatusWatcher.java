/*
 * Keeps the hand-held-photo status view enabled only while its text is exactly "完成", then has the
 * fragment recompute Next, which needs both statuses at "完成".
 */
package com.daldetec.loan.framgment;

import android.text.Editable;

import com.daldetec.loan.listenter.SimpleTextWatcher;

class HandStatusWatcher extends SimpleTextWatcher {
	HandStatusWatcher(IdCardUploadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if ("完成".equals(editable.toString())) {
			this.fragment.handStatusView.setEnabled(true);
		} else {
			this.fragment.handStatusView.setEnabled(false);
		}

		this.fragment.updateNextButton();
	}

	final IdCardUploadFragment fragment;
}
