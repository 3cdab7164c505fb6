/*
 * Asks the user to pick one of three marital statuses with radio buttons and submits the choice as
 * marriageStatusId 1, 2 or 3. When nothing is checked it shows a toast and sends no request.
 */
package com.daldetec.loan.v2.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.R;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.loan.utils.ThemeUtils;

import java.util.HashMap;
import java.util.Map;

public class MarriageActivity extends BaseActivity {

    RadioButton radioOne;
    RadioButton radioTwo;
    RadioButton radioThree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_v2_activity_marriage);

        radioOne = (RadioButton) findViewById(R.id.marriage_radio_1);
        radioTwo = (RadioButton) findViewById(R.id.marriage_radio_2);
        radioThree = (RadioButton) findViewById(R.id.marriage_radio_3);

        // All three buttons share the single listener held in checkedListener.
        radioOne.setOnCheckedChangeListener(checkedListener);
        radioTwo.setOnCheckedChangeListener(checkedListener);
        radioThree.setOnCheckedChangeListener(checkedListener);

        initTitleBar();
        titleText = "婚姻状况";

        ThemeUtils.applyTint(findViewById(R.id.submit_btn), true);
    }

    @Override
    protected String getTitleText() {
        return "示例金融";
    }

    public void onBtnClick(View view) {
        submitMarriageStatus();
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when onCreate
     * attaches it.
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new CheckedChangeListener(this);

    private void submitMarriageStatus() {
        Map<String, String> parms = new HashMap<String, String>();
        // Checked in order, so the first checked button wins; with none checked the method toasts
        // and returns before any request.
        if (radioOne.isChecked()) {
            parms.put("marriageStatusId", "1");
        } else if (radioTwo.isChecked()) {
            parms.put("marriageStatusId", "2");
        } else if (radioThree.isChecked()) {
            parms.put("marriageStatusId", "3");
        } else {
            Toaster.show("请选择婚姻状况");
            return;
        }
        // Shown only after validation passes, just before the save request starts.
        userSession.show(this);
        esbClient.request(this, ApiUrls.getInstance().saveUserMarriageStatus, parms, new MarriageCallback(this));
    }

}
