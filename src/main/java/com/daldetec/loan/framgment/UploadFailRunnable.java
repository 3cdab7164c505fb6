/*
 * Failure follow-up for a replayed upload: it only closes the progress dialog, so the user stays
 * on this step.
 */
package com.daldetec.loan.framgment;

class UploadFailRunnable implements Runnable {
	UploadFailRunnable(UploadOutcomeListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.fragment.dialogHelper
				.dismissDialog(this.listener.fragment.progressDialog);
	}

	final UploadOutcomeListener listener;
}
