/*
 * Handles the savePhoto reply that submit requests. It dismisses the loading view and parses the
 * JSON body. Result 0 records a success event and calls onSubmitSuccess, which notifies the
 * listener and starts the auth request. Any other Result shows the ResultMessage, and a parse
 * failure shows a generic save error. Each path records an analytics event tagged next.
 */
package com.daldetec.loan.common.upload;

import com.daldetec.loan.common.LoadingHelper;
import com.daldetec.loan.listenter.ResponseCallback;
import com.daldetec.loan.log.Logger;
import com.daldetec.maf.common.AppState;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

import org.json.JSONObject;

class IdCardSubmitCallback implements ResponseCallback {

    final IdCardAuthManager manager;

    IdCardSubmitCallback(IdCardAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void divisionSystemProcess(int currentType, String responseV) {
        LoadingHelper.getInstance().dismiss();
        Logger.debug("###", responseV);
        try {
            // A missing Result or ResultMessage throws JSONException, which ends in the catch
            // below as a save error.
            JSONObject json = new JSONObject(responseV);

            int resultCode = json.getInt("Result");
            if (resultCode == 0) {
                AnalysisEvent analysisEvent = AnalysisEvent.create("wiz_idcard_auth", AnalysisEvent.AnalysisTagHelper.tags(new String[]{"next"}), "接口成功")
                        .build();
                AnalysisTracker.track(analysisEvent);
                // Chains into requestAuth without a callback; the loading view was already
                // dismissed above.
                manager.onSubmitSuccess();
            } else {
                String resultMessage = json.getString("ResultMessage");
                AnalysisEvent analysisEvent = AnalysisEvent.create("wiz_idcard_auth", AnalysisEvent.AnalysisTagHelper.tags(new String[]{"next"}), resultMessage)
                        .code("1")
                        .build();
                AnalysisTracker.track(analysisEvent);
                AppState appState = AppState.getInstance();
                appState.showError(resultMessage);
            }
        } catch (Exception e) {
            AnalysisEvent analysisEvent = AnalysisEvent.create("wiz_idcard_auth", AnalysisEvent.AnalysisTagHelper.tags(new String[]{"next"}), "解析异常")
                    .code("1")
                    .build();
            AnalysisTracker.track(analysisEvent);
            AppState instance = AppState.getInstance();
            instance.showError("保存异常");
        }
    }

}
