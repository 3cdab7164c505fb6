/*
 * Next-button handler that asks the uploader to submit; the button is enabled only while both
 * status texts read "完成".
 */
package com.daldetec.loan.framgment;

import android.view.View;

class SubmitUploadClickListener implements View.OnClickListener {
	SubmitUploadClickListener(IdCardUploadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.uploader.submit();
	}

	final IdCardUploadFragment fragment;
}
