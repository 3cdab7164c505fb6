package com.daldetec.loan.listenter;

import com.android.volley.VolleyError;

/**
 * ESB 请求网络错误回调
 */
public interface ErrorCallback {
    void error(VolleyError error);
}
