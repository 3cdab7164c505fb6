/*
 * Click listener that starts front photo capture through the fragment's uploader, which
 * onViewCreated creates before binding this.
 */
package com.daldetec.loan.framgment;

import android.view.View;

class FrontUploadClickListener implements View.OnClickListener {
	FrontUploadClickListener(IdCardUploadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.uploader.takeFrontPhoto();
	}

	final IdCardUploadFragment fragment;
}
