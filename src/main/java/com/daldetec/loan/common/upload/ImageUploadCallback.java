/*
 * Links ImageUploader results back to one capture of IdCardAuthManager, where type is the request
 * code 65 or 67. On success it stores the URL, records an event for the matching photo, notifies
 * the listener with both current URLs and dismisses the loading view. On failure it only
 * dismisses, logs and shows the message, and the URL stored for that type stays unchanged.
 */
package com.daldetec.loan.common.upload;

import android.support.annotation.NonNull;

import com.daldetec.loan.common.LoadingHelper;
import com.daldetec.loan.log.Logger;
import com.daldetec.maf.common.AppState;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

class ImageUploadCallback implements ImageUploader.ImageUploadListener {

    final IdCardAuthManager owner;
    final int type;

    ImageUploadCallback(IdCardAuthManager owner, int type) {
        this.owner = owner;
        this.type=type;
    }

    @Override
    public void onUploadSuccess(@NonNull String url) {
        // put replaces any earlier URL for the same code, so retaking a photo overwrites it.
        owner.uploadedUrls.put(type, url);
        AnalysisEvent analysisEvent=null;
        if (65 == type) {
            analysisEvent = AnalysisEvent.create("wiz_idcard_auth", AnalysisEvent.AnalysisTagHelper.tags(new String[]{"idcard","1"}), "正面照上传完成").build();
            AnalysisTracker.track(analysisEvent);
        } else if (67 == type) {
            analysisEvent = AnalysisEvent.create("wiz_idcard_auth", AnalysisEvent.AnalysisTagHelper.tags(new String[]{"idcard","2"}), "手持照上传完成").build();
            AnalysisTracker.track(analysisEvent);
        }
        // Runs after the put so the listener receives the new URL.
        owner.notifyListener();
        Logger.debug("###", "上传成功");
        LoadingHelper.getInstance().dismiss();
    }

    @Override
    public void onUploadFailure(Throwable t, @NonNull String message) {
        LoadingHelper.getInstance().dismiss();
        Logger.error("##", message, t);
        AppState instance = AppState.getInstance();
        instance.showError(message);
    }
}
