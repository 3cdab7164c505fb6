package com.daldetec.loan.v3.ui.compat;

import android.app.Activity;
import android.content.Intent;

import com.daldetec.loan.ui.UserInfoActivity;

/**
 * 补充更多信息: 打开资料填写页 (联系人, QQ, 职业等)
 */
public class CompleteMoreNavigator {

    public static void open(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, UserInfoActivity.class));
    }
}
