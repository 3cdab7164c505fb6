package com.daldetec.loan.common;

import android.content.Context;

import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.RequestManager;
import com.daldetec.loan.common.amount.AmountCallback;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 查询用户当前可借额度 (GetCurrentUserAmount), 记住上一次的额度
 */
public class UserLimitManager {

    private static UserLimitManager instance;

    /** 上一次查询到的额度, 小于 0 表示还未查询过 */
    double lastAmount = -1;

    public static synchronized UserLimitManager getInstance() {
        if (instance == null) {
            instance = new UserLimitManager();
        }
        return instance;
    }

    public void loadUserLimit(Context context, AmountCallback callback) {
        RequestManager.getInstance().request(context, ApiUrls.getInstance().getCurrentUserAmount,
                new HashMap<String, String>(0), new UserLimitListener(this, callback));
    }

    /** 解析额度: Content 为数字, 或带 Amount 字段的对象 */
    static double parseAmount(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        Object content = json.opt("Content");
        if (content instanceof JSONObject) {
            return ((JSONObject) content).getDouble("Amount");
        }
        if (content instanceof Number) {
            return ((Number) content).doubleValue();
        }
        return Double.parseDouble(String.valueOf(content));
    }

    /** 记录新额度, 返回上一次的额度 (第一次查询时即为新额度) */
    synchronized double update(double amount) {
        double old = lastAmount < 0 ? amount : lastAmount;
        lastAmount = amount;
        return old;
    }
}
