/*
 * Handles the identity-status reply: it reads three integer flags, hands them to
 * commonManager.updateAuthStatus and closes the loading indicator, with analytics events marking
 * success or parse failure. The loading indicator is closed on both the success and the
 * parse-failure path.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.ResponseListener;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisEvent.AnalysisTagHelper;
import com.daldetec.module.analysis.AnalysisTracker;

import org.json.JSONException;
import org.json.JSONObject;

class IdAuthListener implements ResponseListener {

    final NewsMainActivity activity;

    IdAuthListener(NewsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int status, String response) {

        try {
            // The success event is tracked before parsing, so a reply that then fails to parse
            // records both the success and the parse-error events.
            AnalysisTracker.track(AnalysisEvent.create("wiz_idx", AnalysisTagHelper.of(new String[]{"begin"}), "接口成功").build());
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws JSONException when a key is missing or not a number, so all three
            // flags must be present for updateAuthStatus to run.
            int idNumberAuth = jsonObject.getInt("IdNumberAuth");
            int completeData = jsonObject.getInt("CompleteData");
            int existsPhoto = jsonObject.getInt("ExistsPhoto");
            activity.commonManager.updateAuthStatus(activity, idNumberAuth, completeData, existsPhoto);
            activity.userSession.dismissLoading();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.userSession.dismissLoading();
            AnalysisTracker.track(AnalysisEvent.create("wiz_idx", AnalysisTagHelper.of(new String[]{"begin"}), "解析异常").setCode("1").setDescription("解析异常").build());
        }
    }

}
