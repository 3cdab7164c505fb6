/*
 * Success follow-up for a replayed upload: it closes the progress dialog first, then calls
 * onSubmitted, which hides loading and moves the host to step 3.
 */
package com.daldetec.loan.framgment;

class UploadSuccessRunnable implements Runnable {
	UploadSuccessRunnable(UploadOutcomeListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.fragment.dialogHelper
				.dismissDialog(this.listener.fragment.progressDialog);
		this.listener.fragment.onSubmitted();
	}

	final UploadOutcomeListener listener;
}
