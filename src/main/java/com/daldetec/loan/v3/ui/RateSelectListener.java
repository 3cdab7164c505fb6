/*
 * Runs each time a term is picked in the month spinner. Row 0 is a placeholder and only resets the
 * displayed figures. For a real term it reads the amount input and derives a mode string. It then
 * passes the amount, the term's Rates fields and the mode to the activity's javascriptManager, and
 * the answer returns through RateCalcCallback. The mode follows listingMode when appreciation is
 * required and repayMode otherwise; WithdrawInitListener sets both.
 */
package com.daldetec.loan.v3.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.daldetec.loan.R;
import com.daldetec.loan.model.Rates;

// Validates the amount and calculates the rates for the selected term

class RateSelectListener implements AdapterView.OnItemSelectedListener {

    final V3WithdrawalsActivity activity;

    RateSelectListener(V3WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int selectedPosition, long id) {
        // Position 0 is the empty Rates placeholder that WithdrawInitListener puts at the head of
        // every list, so both amounts reset to "0".
        if (selectedPosition == 0) {
            activity.monthRepaymentText.setText("0");
            activity.arrivalAmountText.setText("0");
        } else {
            Object item = adapter.getAdapter().getItem(selectedPosition);
            Rates r = (Rates) item;
            String amountStr = activity.amountInput.getText().toString();
            // An empty amount does nothing, so the figures from the last calculation stay on
            // screen.
            if (!TextUtils.isEmpty(amountStr)) {
                double amount = 0;
                // The input must hold a number; parseDouble throws NumberFormatException on any
                // other text.
                amount = Double.parseDouble(amountStr);
                if (amount <= 0) {
                    activity.sharedState.showToast("请输入有效的金额");
                    // Moving the spinner back to position 0 fires this listener again if the
                    // selection changes, and that call zeroes both amounts.
                    activity.monthSpinner.setSelection(0);
                } else {
                    // Mode stays "-1" when the mode field is none of 0, 1 or 2, or when no known
                    // radio button is checked.
                    String mode = "-1";
                    if (activity.isAppreciationRequired()) {
                        // Value 0 takes the choice from the radio group, 1 fixes mode "1" and 2
                        // fixes mode "0".
                        if (activity.listingMode == 0) {
                            int checkId = activity.appreciationGroup.getCheckedRadioButtonId();
                            // hide_appreciation means no choice has been made, so a toast asks for
                            // one and the calculation is skipped.
                            if (checkId == R.id.hide_appreciation) {
                                activity.sharedState.showToast("请选择增值服务类型");
                                return;
                            } else if (checkId == R.id.radio_appreciation) {
                                mode = "1";
                            } else if (checkId == R.id.radio_no_appreciation) {
                                mode = "0";
                            }
                        } else if (activity.listingMode == 1) {
                            mode = "1";
                        } else if (activity.listingMode == 2) {
                            mode = "0";
                        }
                    } else {
                        // Same mapping as above, driven by repayMode instead of listingMode.
                        if (activity.repayMode == 0) {
                            int checkId = activity.appreciationGroup.getCheckedRadioButtonId();
                            if (checkId == R.id.hide_appreciation) {
                                activity.sharedState.showToast("请选择增值服务类型");
                                return;
                            } else if (checkId == R.id.radio_appreciation) {
                                mode = "1";
                            } else if (checkId == R.id.radio_no_appreciation) {
                                mode = "0";
                            }
                        } else if (activity.repayMode == 1) {
                            mode = "1";
                        } else if (activity.repayMode == 2) {
                            mode = "0";
                        }
                    }
                    activity.sharedState.logDebug("加赔", mode);
                    // The amount is passed as the raw input text, not as the parsed double.
                    activity.javascriptManager.oper(amountStr, r.getMonth(), r.getYearRate(), r.getHandRate(), r.getPayRate(), r.getPayType(), mode, r.getFenQiType(), new RateCalcCallback(this));
                }
            }
        }
    }

    /**
     * Nothing to reset when the selection clears.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
