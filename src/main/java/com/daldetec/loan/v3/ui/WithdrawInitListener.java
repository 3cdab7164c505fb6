/*
 * On status 0, copies four mode settings and four rate lists into the withdrawal activity and puts
 * an empty Rates placeholder at index 0 of each list. It creates the javascriptManager from
 * RateHtmlUrl and starts the spinner on a list holding only the placeholder. Last, it refreshes
 * the amount input and the term options. RateSelectListener and ReturnTypeCheckListener read these
 * fields.
 */
package com.daldetec.loan.v3.ui;

import com.alibaba.fastjson.JSON;
import com.daldetec.loan.common.JavascriptManager;
import com.daldetec.loan.adapter.RatesAdapter;
import com.daldetec.loan.listenter.RequestListener;
import com.daldetec.loan.model.Rates;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// Loads the withdrawal config and the rate lists

class WithdrawInitListener implements RequestListener {

    final V3WithdrawalsActivity activity;

    WithdrawInitListener(V3WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int responseStatus, String data) {
        activity.userSession.dismissLoading();
        try {
            JSONObject obj = new JSONObject(data);
            // Any missing key makes getInt or getString throw. Fields assigned before the failing
            // key stay set, and the rest keep their earlier values.
            if (responseStatus == 0) {
                activity.repayMode = obj.getInt("InitPay");
                activity.listingMode = obj.getInt("InitQuickPay");
                activity.appreciationSelection = obj.getInt("PayDefault");
                activity.appreciationSelectionAlt = obj.getInt("QuickPayDefault");
                activity.typeTwoRates = JSON.parseArray(obj.getString("QuickRates"), Rates.class);
                activity.typeOneRates = JSON.parseArray(obj.getString("QuickPayRates"), Rates.class);
                activity.fallbackRates = JSON.parseArray(obj.getString("Rates"), Rates.class);
                activity.primaryRates = JSON.parseArray(obj.getString("PayRates"), Rates.class);
                String html = obj.getString("RateHtmlUrl");

                // Each list gets the placeholder first, so spinner position 0 means no term, which
                // RateSelectListener treats as a reset.
                activity.typeTwoRates.add(0, new Rates());
                activity.typeOneRates.add(0, new Rates());
                activity.fallbackRates.add(0, new Rates());
                activity.primaryRates.add(0, new Rates());

                // Must exist before any real term is selected, because RateSelectListener calls
                // oper on it.
                activity.javascriptManager = new JavascriptManager(activity, html);

                // Holds only the placeholder; ReturnTypeCheckListener returns to this list when
                // hide_appreciation is checked.
                activity.rates = new ArrayList<Rates>();
                activity.rates.add(new Rates());
                activity.rateAdapter = new RatesAdapter(activity, activity.rates);
                activity.monthSpinner.setAdapter(activity.rateAdapter);

                // Runs after the lists, manager and adapter exist, since the refreshed options
                // depend on them.
                activity.restoreAmountInput();
                activity.refreshMonthOptions();
            } else {
                // The failure message is read from "message", unlike the "ResultMessage" key the
                // repayment listeners use.
                activity.sharedState.showToast(obj.getString("message"));
            }
        } catch (JSONException e) {
            // Any missing or malformed key from the block above ends here with a parse-failure
            // toast.
            activity.sharedState.showToast("数据解析失败...");
        }
    }
}
