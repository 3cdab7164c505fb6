package com.daldetec.loan.v3.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.R;
import com.daldetec.loan.adapter.BaseListAdapter;
import com.daldetec.loan.model.CouponEntity;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.maf.utils.PrefsUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 我的优惠券. 新注册用户在首页最多查询 3 次是否有优惠券, 弹出过一次后不再弹出
 */
public class CouponActivity extends BaseActivity {

    static final String KEY_SHOW_TIMES = "coupon_show_times";
    static final String KEY_CHECK_TIMES = "coupon_check_times";
    static final int MAX_CHECK_TIMES = 3;

    /** 是否还需要查询并弹出优惠券提示 */
    public static boolean shouldShowCoupon() {
        return PrefsUtils.getInt(AppContext.getContext(), KEY_SHOW_TIMES, 0) > 0
                && PrefsUtils.getInt(AppContext.getContext(), KEY_CHECK_TIMES, 0) < MAX_CHECK_TIMES;
    }

    /** 记录一次优惠券查询 */
    public static void initServices() {
        int checks = PrefsUtils.getInt(AppContext.getContext(), KEY_CHECK_TIMES, 0);
        PrefsUtils.putInt(AppContext.getContext(), KEY_CHECK_TIMES, checks + 1);
    }

    /** 新用户注册成功: 首页需要弹出一次优惠券提示 */
    public static void markShowTimesOnce() {
        PrefsUtils.putInt(AppContext.getContext(), KEY_SHOW_TIMES, 1);
        PrefsUtils.putInt(AppContext.getContext(), KEY_CHECK_TIMES, 0);
    }

    /** 已弹出优惠券提示 */
    public static void markShowTimesDone() {
        PrefsUtils.putInt(AppContext.getContext(), KEY_SHOW_TIMES, 0);
    }

    ListView listView;
    View emptyView;
    CouponAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_activity_coupon);
        initTitleBar();
        listView = (ListView) findViewById(R.id.coupon_list);
        emptyView = findViewById(R.id.empty_view);
        adapter = new CouponAdapter(this);
        listView.setAdapter(adapter);
        findViewById(R.id.coupon_rule).setOnClickListener(new CouponClickListener(this));
        loadCoupons();
    }

    @Override
    protected String getTitleText() {
        return "我的优惠券";
    }

    void loadCoupons() {
        userSession.showLoading(this);
        HashMap<String, String> params = new HashMap<>(1);
        params.put("StatusId", "0");
        esbClient.request(this, ApiUrls.getInstance().repaymentCoupon, params, new CouponListListener(this),
                new CouponListErrorListener(this));
    }

    void processCouponResponse(List<CouponEntity> coupons) {
        adapter.setItems(coupons);
        boolean empty = coupons == null || coupons.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    void showProtocolPopup(View anchor) {
        new AlertDialog.Builder(this)
                .setTitle("优惠券使用说明")
                .setMessage("1. 优惠券仅限还款时使用，每次还款限用一张；\n2. 优惠券抵扣金额不超过当期应还金额；\n3. 优惠券过期后自动失效。")
                .setPositiveButton("我知道了", null)
                .show();
    }

    static class CouponAdapter extends BaseListAdapter<CouponEntity> {

        CouponAdapter(BaseActivity activity) {
            super(activity, R.layout.ppd_item_coupon);
        }

        @Override
        protected void bindView(int pos, CouponEntity coupon) {
            TextView tv = findChildView(R.id.coupon_name);
            tv.setText(coupon.getName());
            tv = findChildView(R.id.coupon_value);
            tv.setText(String.format("%s元", coupon.getValue()));
            tv = findChildView(R.id.coupon_end_date);
            tv.setText(coupon.getEndDate() == null ? "" : "有效期至 " + coupon.getEndDate());
        }
    }
}
