/*
 * Each radio choice selects one of the lists WithdrawInitListener loaded. With appreciation
 * required, radio_appreciation uses typeOneRates and radio_no_appreciation uses typeTwoRates;
 * otherwise they use primaryRates and fallbackRates. hide_appreciation returns to the rates list,
 * which holds only the placeholder. A new adapter is built only when isSameData says the list on
 * screen differs.
 */
package com.daldetec.loan.v3.ui;

import android.widget.RadioGroup;

import com.daldetec.loan.R;
import com.daldetec.loan.adapter.RatesAdapter;

// 切换增值服务选项时更换期数列表

class ReturnTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

    final V3WithdrawalsActivity activity;

    ReturnTypeCheckListener(V3WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Changes before WithdrawInitListener builds the first adapter are ignored, since
        // isSameData needs an existing adapter.
        if (activity.rateAdapter == null)
            return;
        if (id == R.id.radio_appreciation) {
            if (activity.isAppreciationRequired()) {
                if (!activity.rateAdapter.isSameData(activity.typeOneRates)) {
                    // The field and the spinner are updated together, so later isSameData checks
                    // compare against the list actually on screen.
                    activity.rateAdapter = new RatesAdapter(activity, activity.typeOneRates);
                    activity.monthSpinner.setAdapter(activity.rateAdapter);
                }
            } else {
                if (!activity.rateAdapter.isSameData(activity.primaryRates)) {
                    activity.rateAdapter = new RatesAdapter(activity, activity.primaryRates);
                    activity.monthSpinner.setAdapter(activity.rateAdapter);
                }
            }
        } else if (id == R.id.radio_no_appreciation) {
            if (activity.isAppreciationRequired()) {
                if (!activity.rateAdapter.isSameData(activity.typeTwoRates)) {
                    activity.rateAdapter = new RatesAdapter(activity, activity.typeTwoRates);
                    activity.monthSpinner.setAdapter(activity.rateAdapter);
                }
            } else {
                if (!activity.rateAdapter.isSameData(activity.fallbackRates)) {
                    activity.rateAdapter = new RatesAdapter(activity, activity.fallbackRates);
                    activity.monthSpinner.setAdapter(activity.rateAdapter);
                }
            }
        } else if (id == R.id.hide_appreciation) {
            // rates holds only the blank placeholder row, so hiding the choice leaves no
            // selectable term.
            if (!activity.rateAdapter.isSameData(activity.rates)) {
                activity.rateAdapter = new RatesAdapter(activity, activity.rates);
                activity.monthSpinner.setAdapter(activity.rateAdapter);
            }
        }
    }
}
