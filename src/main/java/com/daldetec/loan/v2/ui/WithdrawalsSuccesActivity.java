package com.daldetec.loan.v2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldetec.loan.R;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.loan.utils.ThemeUtils;
import com.daldetec.loan.v3.ui.MainActivity;

/**
 * 借款申请提交成功: 借款金额, 期数, 月还款, 到账金额
 */
public class WithdrawalsSuccesActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_v2_activity_withdrawals_success);
        initTitleBar();

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.success_amount)).setText(intent.getStringExtra("amount"));
        ((TextView) findViewById(R.id.success_months)).setText(intent.getStringExtra("months"));
        ((TextView) findViewById(R.id.success_repayment)).setText(intent.getStringExtra("repayment"));
        ((TextView) findViewById(R.id.success_arrival)).setText(intent.getStringExtra("arrival"));

        View done = findViewById(R.id.success_done_btn);
        ThemeUtils.applyTint(done, true);
        done.setOnClickListener(this);
    }

    @Override
    protected String getTitleText() {
        return "提交成功";
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
