package com.daldetec.loan.v3.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.RequestManager;
import com.daldetec.loan.R;
import com.daldetec.loan.common.UserLimitManager;
import com.daldetec.loan.framgment.BaseFragment;
import com.daldetec.loan.utils.ThemeUtils;
import com.daldetec.loan.v3.ui.MoneyFormatter;
import com.daldetec.loan.v3.ui.RepaymentActivity;
import com.daldetec.loan.v3.ui.V3WithdrawalsActivity;

import java.util.HashMap;

/**
 * 老用户首页: 当前可借额度, 待还金额, 借款 / 还款入口
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    TextView amountText;
    TextView waitingRepaymentText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ppd_v3_fragment_home, container, false);
        amountText = (TextView) view.findViewById(R.id.home_amount);
        waitingRepaymentText = (TextView) view.findViewById(R.id.home_waiting_repayment);
        View borrow = view.findViewById(R.id.home_borrow_btn);
        ThemeUtils.applyTint(borrow, true);
        borrow.setOnClickListener(this);
        view.findViewById(R.id.home_repay_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        UserLimitManager.getInstance().loadUserLimit(getActivity(), new HomeAmountListener(this));
        RequestManager.getInstance().request(getActivity(), ApiUrls.getInstance().getUserWaitingRepaymentAmount,
                new HashMap<String, String>(0), new WaitingRepaymentListener(this));
    }

    void showAmount(double amount) {
        if (amountText != null) {
            amountText.setText(MoneyFormatter.format(amount));
        }
    }

    void showWaitingRepayment(double amount) {
        if (waitingRepaymentText != null) {
            waitingRepaymentText.setText(MoneyFormatter.format(amount));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_borrow_btn) {
            Intent intent = new Intent(getActivity(), V3WithdrawalsActivity.class);
            intent.putExtra("userStutas", 1);
            startActivity(intent);
        } else if (v.getId() == R.id.home_repay_btn) {
            startActivity(new Intent(getActivity(), RepaymentActivity.class));
        }
    }

    @Override
    protected String getTitle() {
        return "首页";
    }
}
