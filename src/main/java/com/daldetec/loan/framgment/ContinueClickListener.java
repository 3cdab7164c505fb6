/*
 * Click listener that asks its PersonalInfoOtherFragment to show the area picker; it holds no
 * other state.
 */
package com.daldetec.loan.framgment;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {
	ContinueClickListener(PersonalInfoOtherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.showAreaPicker();
	}

	final PersonalInfoOtherFragment fragment;
}
