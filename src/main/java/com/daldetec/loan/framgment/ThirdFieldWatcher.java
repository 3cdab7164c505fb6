/*
 * After every edit of its field, makes the fragment recompute the complete-more visibility and
 * then whether submit is enabled, in that order.
 */
package com.daldetec.loan.framgment;

import android.text.Editable;

import com.daldetec.loan.listenter.SimpleTextWatcher;

class ThirdFieldWatcher extends SimpleTextWatcher {
	ThirdFieldWatcher(PersonalInfoOtherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		this.fragment.updateCompleteMoreVisibility();
		this.fragment.updateSubmitEnabled();
	}

	final PersonalInfoOtherFragment fragment;
}
