/*
 * Click handler for the panel's previous button that returns to the province list through
 * showProvinceList, dropping any city pick.
 */
package com.daldetec.loan.framgment;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {

    final LocationChoosePanel owner;

    PreviousClickListener(LocationChoosePanel locationchoosepanel) {
        super();
        owner = locationchoosepanel;
    }

    @Override
    public void onClick(View view) {
        owner.showProvinceList();
    }
}
