/*
 * Click handler that closes its owning LocationChoosePanel by calling dismiss, without returning
 * any selection.
 */
package com.daldetec.loan.framgment;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final LocationChoosePanel owner;

    CancelClickListener(LocationChoosePanel locationchoosepanel) {
        super();
        owner = locationchoosepanel;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}
