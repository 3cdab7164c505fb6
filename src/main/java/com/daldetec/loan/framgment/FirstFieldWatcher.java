/*
 * After every edit of its field, makes the fragment recompute province visibility and then whether
 * submit is enabled, in that order.
 */
package com.daldetec.loan.framgment;

import android.text.Editable;

import com.daldetec.loan.listenter.SimpleTextWatcher;

class FirstFieldWatcher extends SimpleTextWatcher {

	FirstFieldWatcher(PersonalInfoOtherFragment fragment) {

		this.fragment = fragment;

	}

	@Override
	public void afterTextChanged(Editable editable) {

		this.fragment.updateProvinceVisibility();

		this.fragment.updateSubmitEnabled();

	}

	final PersonalInfoOtherFragment fragment;
}
