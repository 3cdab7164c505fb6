/*
 * Volley error listener for the multipart upload. When the weak context is gone, it returns
 * without dismissing the loading view or notifying anyone. Otherwise it dismisses the view and
 * reports a failure with a fixed retry message.
 */
package com.daldetec.loan.common.upload;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetec.loan.common.LoadingHelper;
import com.daldetec.loan.log.Logger;

class UploadErrorListener implements Response.ErrorListener {

    final ImageUploader uploader;

    UploadErrorListener(ImageUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Context context = uploader.contextRef.get();
        // The context is only a liveness check and is not otherwise used.
        if (null == context) {
            Logger.debug("###", "upload error callback weak reference get null");
            return;
        }
        LoadingHelper.getInstance().dismiss();
        uploader.callback.onUploadFailure(error,"图片上传失败，请重试");
    }
}
