/*
 * On a network error, calls showMemberCount with null, the same call NewsContentListener makes
 * when the response fails or cannot be parsed.
 */
package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ResponseErrorListener;

class NewsErrorListener implements ResponseErrorListener {


    final NewsMainActivity activity;

    NewsErrorListener(NewsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        activity.showMemberCount(null);
    }
}
