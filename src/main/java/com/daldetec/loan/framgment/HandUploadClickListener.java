/*
 * Click listener that starts hand-held photo capture through the fragment's uploader, which
 * onViewCreated creates before binding this.
 */
package com.daldetec.loan.framgment;

import android.view.View;

class HandUploadClickListener implements View.OnClickListener {
	HandUploadClickListener(IdCardUploadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.uploader.takeHandHeldPhoto();
	}

	final IdCardUploadFragment fragment;
}
