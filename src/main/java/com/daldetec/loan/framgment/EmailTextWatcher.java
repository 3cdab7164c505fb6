/*
 * Reacts to every email edit by showing the clear button only while the field has text. It then
 * recomputes whether the area row is shown and whether the finish button is enabled, since both
 * depend on the email.
 */
package com.daldetec.loan.framgment;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.daldetec.loan.listenter.SimpleTextWatcher;

class EmailTextWatcher extends SimpleTextWatcher {
    final PersonalInfoOtherFragment fragment;

    EmailTextWatcher(PersonalInfoOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            fragment.clearEmailButton.setVisibility(View.GONE);
        } else {
            fragment.clearEmailButton.setVisibility(View.VISIBLE);
        }
        fragment.updateProvinceVisibility();
        fragment.updateSubmitEnabled();
    }
}
