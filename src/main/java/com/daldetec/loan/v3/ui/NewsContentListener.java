/*
 * Handles the news-content reply: on status 0 it shows the Content text through showMemberCount
 * and caches it in preferences keyed by newsId. Any other status or an unparsable body calls
 * showMemberCount with null.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.ResponseListener;
import com.daldetec.maf.utils.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

class NewsContentListener implements ResponseListener {

    final NewsMainActivity activity;
    final String newsId;

    NewsContentListener(NewsMainActivity activity, String newsId) {
        this.activity = activity;
        this.newsId = newsId;
    }

    @Override
    public void divisionSystemProcess(int status, String response) {
        if (status == 0) {
            try {
                JSONObject json = new JSONObject(response);
                // optString returns an empty string when Content is absent, so that empty value is
                // both shown and cached.
                String content = json.optString("Content");
                activity.showMemberCount(content);

                PrefsUtils.saveString(activity.getApplicationContext(), newsId, content);

            } catch (JSONException e) {
                e.printStackTrace();
                activity.showMemberCount(null);
            }

        } else {
            activity.showMemberCount(null);
        }

    }
}
