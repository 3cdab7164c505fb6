/*
 * Uploads one image file in two network steps. It first asks for an upload token with the AppId
 * through RequestManager. UploadTokenCallback then calls uploadFile, which posts the file as a
 * multipart form on this class's own Volley queue. The context and listener of the latest upload
 * call are kept in package fields that the four callback classes read. A new upload replaces them,
 * so only the latest one is reported to its own listener.
 */
package com.daldetec.loan.common.upload;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.RequestManager;
import com.daldetec.loan.common.LoadingHelper;
import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.loan.listenter.ResponseCallback;
import com.daldetec.maf.utils.StorageUtils;
import com.daldetec.module.upload.MultipartHttpStack;
import com.daldetec.module.upload.UploadRequest;
import com.daldetec.module.upload.UploadResponseParser;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片上传
 */
public class ImageUploader {

    /**
     * A separate queue built on MultipartHttpStack, so cancel affects only file uploads.
     */
    private RequestQueue requestQueue;

    private final String appId = "YOUR_APP_ID";
    private final String appSecret = "YOUR_APP_SECRET";
    private final String saveType = "0";
    private final String callbackUrl = "";
    private final String fileExtension = ".jpg";
    private final String uploadFailedMessage = "图片上传失败，请重试";
    /**
     * A weak reference, so pending callbacks do not keep the screen alive; each callback returns
     * silently once it is cleared.
     */
    WeakReference<Context> contextRef;
    ImageUploadListener callback;
    /**
     * One tag on every upload, so cancelAll removes them all.
     */
    private final Object requestTag;

    public ImageUploader() {
        // Built from the application context, so the queue holds no screen.
        this.requestQueue = Volley.newRequestQueue(AppContext.getContext(), new MultipartHttpStack());
        this.requestTag = "img_upload_request_tag";
    }

    public void upload(Context context, File file,@NonNull ImageUploadListener listener) {

        contextRef = new WeakReference<>(context);
        callback = listener;
        // Shown here, dismissed by the token callback, then shown again by uploadFile.
        LoadingHelper.getInstance().show(context);
        requestUploadToken(context, new UploadTokenCallback(this, file), new UploadTokenErrorCallback(this));
    }

    private void requestUploadToken(Context context, ResponseCallback uploadCallback, ErrorCallback errorCallback) {
        Map<String, String> params = new HashMap<>(1);
        params.put("AppId", appId);
        RequestManager.getInstance().request(context, ApiUrls.getInstance().getUploadToken, params, uploadCallback, errorCallback);
    }

    void uploadFile(String uploadUrl, String uploadToken, File file) {

        LoadingHelper.getInstance().show(contextRef.get());

        // The same timestamp goes into UploadTime and into the Sign input, so the two match.
        long currentTime = System.currentTimeMillis();

        UploadRequest request = new UploadRequest.Builder()
                .reset()
                .url(uploadUrl)
                .param("AppId", appId)
                .param("UploadTime", currentTime)
                .param("Tocken", uploadToken)
                .param("FileExtension", fileExtension)
                .param("Callbackurl", callbackUrl)
                .param("Asyn", saveType)
                .param("Sign", StorageUtils.digest(appId + currentTime + uploadToken + fileExtension + saveType + appSecret))
                .param("FileName", file.getName())
                .param("file", file)
                .contentType("file", "image/jpeg")
                .parser(new UploadResponseParser())
                .listener(new UploadResponseListener(this))
                .errorListener(new UploadErrorListener(this))
                .build();

        // A 120000 ms timeout with 0 retries, so a slow upload is not sent twice.
        request.setRetryPolicy(new DefaultRetryPolicy(120000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(requestTag);

        requestQueue.add(request);
    }

    public void cancel() {
        requestQueue.cancelAll(requestTag);
        // After stop, the queue dispatches nothing, and this class never starts it again.
        requestQueue.stop();
    }

    public interface ImageUploadListener {
        void onUploadSuccess(@NonNull String url);

        void onUploadFailure(Throwable t, @NonNull String message);
    }
}
