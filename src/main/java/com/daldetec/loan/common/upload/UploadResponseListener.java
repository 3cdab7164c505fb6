/*
 * Parses the multipart upload reply and expects the URL at UpLoadResult.BaseUrl. It returns
 * silently when the weak context is gone. An empty URL is reported as a failure carrying a
 * NullPointerException, and any parsing error is reported as a failure with the same retry
 * message.
 */
package com.daldetec.loan.common.upload;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.daldetec.loan.common.LoadingHelper;
import com.daldetec.loan.log.Logger;

import org.json.JSONObject;

class UploadResponseListener implements Response.Listener<String> {

    final ImageUploader uploader;

    UploadResponseListener(ImageUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onResponse(String response) {
        handleUploadResponse(response);
    }

    public void handleUploadResponse(String response) {

        Context context = uploader.contextRef.get();
        // The logged flag is true when the context is gone.
        Logger.debug("###","upload callback => \n" + response+"\n context => "+(null == context));
        if (null == context) {
            Logger.debug("###", "upload callback weak reference get null");
            return;
        }
        LoadingHelper.getInstance().dismiss();

        try {
            JSONObject json = new JSONObject(response);
            JSONObject contentJson = json.getJSONObject("UpLoadResult");
            // Example: {"UpLoadResult":{"BaseUrl":"x"}} calls onUploadSuccess("x"); a missing key
            // throws and is reported by the catch.
            String url = contentJson.getString("BaseUrl");

            if (TextUtils.isEmpty(url)) {
                uploader.callback.onUploadFailure(new NullPointerException("BaseUrl == null"), "图片上传失败，请重试");
            } else {
                uploader.callback.onUploadSuccess(url);
            }
        } catch (Exception e) {
            uploader.callback.onUploadFailure(e, "图片上传失败，请重试");
        }
    }
}
