package com.daldetec.loan.v3.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.daldetec.loan.model.Coupon;
import com.daldetec.loan.model.CouponEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 还款时选择优惠券, 最后一项为 "不使用优惠券"
 */
public class CouponDialog extends DialogFragment {

    static final String EXTRA_COUPONS = "extra_coupons";

    public interface OnCouponSelectedListener {
        void onCouponSelected(Coupon coupon);
    }

    /** 不使用优惠券 */
    public static class NoCoupon extends Coupon {
        public static Coupon create() {
            NoCoupon coupon = new NoCoupon();
            coupon.setValue("0");
            return coupon;
        }
    }

    List<CouponEntity> coupons = new ArrayList<CouponEntity>();

    public static void show(FragmentManager fragmentManager, ArrayList<CouponEntity> coupons) {
        CouponDialog dialog = new CouponDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_COUPONS, JSON.toJSONString(coupons));
        dialog.setArguments(args);
        dialog.show(fragmentManager, CouponDialog.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String json = args == null ? null : args.getString(EXTRA_COUPONS);
        if (json != null) {
            List<CouponEntity> list = JSON.parseArray(json, CouponEntity.class);
            if (list != null) {
                coupons = list;
            }
        }
        String[] items = new String[coupons.size() + 1];
        for (int i = 0; i < coupons.size(); i++) {
            CouponEntity coupon = coupons.get(i);
            String name = coupon.getName() == null ? "优惠券" : coupon.getName();
            items[i] = String.format("%s  抵扣%s元", name, coupon.getValue());
        }
        items[coupons.size()] = "不使用优惠券";
        return new AlertDialog.Builder(getActivity())
                .setTitle("选择优惠券")
                .setItems(items, new CouponSelectClickListener(this))
                .create();
    }

    void select(int which) {
        Coupon coupon = which >= 0 && which < coupons.size() ? coupons.get(which) : NoCoupon.create();
        dismissAllowingStateLoss();
        if (getTargetFragment() instanceof OnCouponSelectedListener) {
            ((OnCouponSelectedListener) getTargetFragment()).onCouponSelected(coupon);
        } else if (getActivity() instanceof OnCouponSelectedListener) {
            ((OnCouponSelectedListener) getActivity()).onCouponSelected(coupon);
        }
    }
}
