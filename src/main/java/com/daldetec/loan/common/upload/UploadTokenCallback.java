/*
 * Handles the upload-token reply, the first step of ImageUploader. Result 0 reads UploadUrl and
 * Token from Content and starts uploadFile with the file captured when upload was called. Any
 * other Result reports a failure with ResultMessage and a null throwable. A parse error reports
 * the network parse-failure string.
 */
package com.daldetec.loan.common.upload;

import android.content.Context;

import com.daldetec.loan.R;
import com.daldetec.loan.common.LoadingHelper;
import com.daldetec.loan.listenter.ResponseCallback;
import com.daldetec.loan.log.Logger;

import java.io.File;

import org.json.JSONObject;

class UploadTokenCallback implements ResponseCallback {

    final ImageUploader uploader;
    final File file;

    UploadTokenCallback(ImageUploader uploader, File file) {
        this.uploader = uploader;
        this.file = file;
    }

    @Override
    public void divisionSystemProcess(int currentType, String responseV) {
        Context context = uploader.contextRef.get();
        if (null == context) {
            Logger.debug("###", "upload token callback weak reference get null");
            return;
        }
        // Dismissed here because uploadFile shows the loading view again.
        LoadingHelper.getInstance().dismiss();
        try {
            JSONObject json = new JSONObject(responseV);
            int resultCode = json.getInt("Result");
            if (resultCode == 0) {
                JSONObject contentJson = json.getJSONObject("Content");
                String url = contentJson.getString("UploadUrl");
                String token = contentJson.getString("Token");
                uploader.uploadFile(url, token, file);
            } else {
                String errorMessage = json.getString("ResultMessage");
                // The throwable is null on this path, so listeners must accept a null Throwable.
                uploader.callback.onUploadFailure(null, errorMessage);
            }
        } catch (Exception e) {
            uploader.callback.onUploadFailure(e, context.getString(R.string.ppd_network_parse_failed));
        }
    }
}
