/*
 * Click listener that empties the email input of the PersonalInfoOtherFragment it holds whenever
 * the view it is attached to is clicked.
 */
package com.daldetec.loan.framgment;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final PersonalInfoOtherFragment fragment;

    ClearTextClickListener(PersonalInfoOtherFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.emailInput.setText(null);
    }
}
