/*
 * Handles a network failure of the upload-token request. It returns silently when the weak context
 * is gone. Otherwise it dismisses the loading view and reports the failure with the network error
 * string, which needs that context to resolve.
 */
package com.daldetec.loan.common.upload;

import android.content.Context;

import com.android.volley.VolleyError;
import com.daldetec.loan.R;
import com.daldetec.loan.common.LoadingHelper;
import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.loan.log.Logger;

class UploadTokenErrorCallback implements ErrorCallback {
    final ImageUploader uploader;

    UploadTokenErrorCallback(ImageUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void error(VolleyError error) {

        Context context = uploader.contextRef.get();
        if (null == context) {
            Logger.debug("###", "upload token error callback weak reference get null");
            return;
        }

        LoadingHelper.getInstance().dismiss();
        uploader.callback.onUploadFailure(error,context.getString(R.string.ppd_network_error));
    }
}
