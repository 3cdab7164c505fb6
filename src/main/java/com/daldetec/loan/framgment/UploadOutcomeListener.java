/*
 * Receives the outcome of a replayed URL upload. Each outcome passes its own result text, a 1500
 * ms delay and a follow-up Runnable to showTextWithDelay. The success follow-up closes the dialog
 * and advances the step; the failure one only closes it.
 */
package com.daldetec.loan.framgment;

import com.daldetec.loan.R;
import com.daldetec.loan.common.upload.IdCardAuthManager;

class UploadOutcomeListener implements IdCardAuthManager.AuthResultCallback {
	UploadOutcomeListener(IdCardUploadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess() {
		this.fragment.dialogHelper.showTextWithDelay(
				R.string.ppd_third_url_upload_dialog_success, 1500L,
				new UploadSuccessRunnable(this));
	}

	@Override
	public void onFailure() {
		this.fragment.dialogHelper.showTextWithDelay(
				R.string.ppd_third_url_upload_dialog_fail, 1500L,
				new UploadFailRunnable(this));
	}

	final IdCardUploadFragment fragment;
}
