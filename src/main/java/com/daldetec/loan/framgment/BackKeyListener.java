/*
 * Dialog key listener that finishes the activity hosting an IdCardUploadFragment when Back is
 * pressed and consumes that key; any other key is passed on unconsumed.
 */
package com.daldetec.loan.framgment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	BackKeyListener(IdCardUploadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		boolean flag = false;
		if (KeyEvent.KEYCODE_BACK != keyCode) {
			return flag;
		}
		this.fragment.getActivity().finish();
		flag = true;
		return flag;
	}

	final IdCardUploadFragment fragment;
}
