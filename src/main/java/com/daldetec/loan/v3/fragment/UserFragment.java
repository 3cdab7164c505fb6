package com.daldetec.loan.v3.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.R;
import com.daldetec.loan.framgment.BaseFragment;
import com.daldetec.loan.ui.LoginActivity;
import com.daldetec.loan.v3.ui.CouponActivity;
import com.daldetec.loan.v3.ui.LoanRecordActivity;
import com.daldetec.loan.v3.ui.ProgressActivity;
import com.daldetec.maf.utils.CryptoUtils;

/**
 * 我的: 手机号, 借款记录, 借款进度, 优惠券, 退出登录
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {

    TextView mobileText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ppd_v3_fragment_user, container, false);
        mobileText = (TextView) view.findViewById(R.id.user_mobile);
        mobileText.setText(maskMobile(readMobile()));
        view.findViewById(R.id.user_loan_record).setOnClickListener(this);
        view.findViewById(R.id.user_schedule).setOnClickListener(this);
        view.findViewById(R.id.user_coupon).setOnClickListener(this);
        view.findViewById(R.id.user_logout).setOnClickListener(this);
        return view;
    }

    private String readMobile() {
        String stored = SessionStore.getInstance().getMobile(getActivity());
        try {
            return CryptoUtils.decrypt(stored);
        } catch (Exception e) {
            return null;
        }
    }

    static String maskMobile(String mobile) {
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            return "";
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_loan_record) {
            startActivity(new Intent(getActivity(), LoanRecordActivity.class));
        } else if (id == R.id.user_schedule) {
            startActivity(new Intent(getActivity(), ProgressActivity.class));
        } else if (id == R.id.user_coupon) {
            startActivity(new Intent(getActivity(), CouponActivity.class));
        } else if (id == R.id.user_logout) {
            SessionStore.getInstance().clearSession(getActivity());
            LoginActivity.start(getActivity());
            getActivity().finish();
        }
    }

    @Override
    protected String getTitle() {
        return "我的";
    }
}
