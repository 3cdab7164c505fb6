/*
 * Captures, uploads and submits two ID photos, the front one and the hand-held one, keyed in
 * uploadedUrls by request codes 65 and 67. The take methods open the capture screen, which writes
 * to one cache file. An OK result in onActivityResult uploads that file through ImageUploader, and
 * ImageUploadCallback stores the returned URL and notifies the listener. submit checks that both
 * URLs exist and posts them to savePhoto; on success, requestAuth calls the face-auth endpoint.
 * submitUrls skips capture and posts the given URLs straight to auth. saveState and restoreState
 * carry the URLs across activity recreation.
 */
package com.daldetec.loan.common.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import com.daldetec.loan.R;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.RequestManager;
import com.daldetec.loan.common.LoadingHelper;
import com.daldetec.loan.v3.ui.ImageCaptureActivity;
import com.daldetec.maf.common.AppState;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份证认证管理器
 * 管理图片上传
 * 提交
 */
public class IdCardAuthManager {

    private Activity activity;
    private Fragment fragment;
    private PhotoSubmitListener listener;
    /**
     * Both captures share this one file, so each capture overwrites the last; an upload must read
     * it before the next capture starts.
     */
    private File tempPhotoFile;

    /**
     * Package-visible so ImageUploadCallback can store URLs; keys are request codes 65 and 67,
     * values are remote URLs.
     */
    SparseArray<String> uploadedUrls;

    private ImageUploader uploader;

    public IdCardAuthManager(Activity activity, PhotoSubmitListener listener, Bundle savedInstanceState) {
        this(activity, null, listener, savedInstanceState);
    }

    public IdCardAuthManager(Activity activity, Fragment fragment, PhotoSubmitListener listener, Bundle savedInstanceState) {
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;

        uploadedUrls = new SparseArray<>(3);
        uploader = new ImageUploader();

        initTempFile(activity);
        restoreState(savedInstanceState);
    }

    private void restoreState(Bundle savedInstanceState) {
        // saveState writes nothing for an empty map, so a missing value key means there is nothing
        // to restore. Keys and values are parallel arrays read by the same index.
        if (null == savedInstanceState || !savedInstanceState.containsKey("UploadedLinkValue")) return;

        int[] keys = savedInstanceState.getIntArray("UploadedLinkKey");
        String[] values = savedInstanceState.getStringArray("UploadedLinkValue");

        int len = keys.length;
        for (int i = 0; i < len; i++) {
            uploadedUrls.put(keys[i], values[i]);
        }

        // Pushes the restored URLs to the listener so the screen can show them again after
        // recreation.
        notifyListener();
    }

    public void saveState(Bundle outState) {
        int size = uploadedUrls.size();

        // With no URLs, no keys are written and restoreState later leaves the map empty.
        if (0 == size) return;

        int[] keys = new int[size];
        String[] values = new String[size];

        for (int i = 0; i < size; i++) {
            int key = uploadedUrls.keyAt(i);
            keys[i] = key;
            values[i] = uploadedUrls.valueAt(i);
        }

        outState.putIntArray("UploadedLinkKey", keys);
        outState.putStringArray("UploadedLinkValue", values);
    }

    private void initTempFile(Context context) {

        // The file sits in a upload_temp folder under the app cache directory, and the folder is
        // created when absent.
        File tempDir = new File(context.getCacheDir(), "upload_temp");

        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        tempPhotoFile = new File(tempDir, "tmp.jpg");
    }

    // 请求码 65：身份证正面照，67：手持身份证照
    public void takeFrontPhoto() {
        if (null == activity) return;
        Intent frontIntent = ImageCaptureActivity.createIntent(activity, Uri.fromFile(tempPhotoFile), R.drawable.ppd_front);
        startCapture(frontIntent, 65);
    }

    public void takeHandHeldPhoto() {
        if (null == activity) return;

        Intent handheldIntent = ImageCaptureActivity.createIntent(activity, Uri.fromFile(tempPhotoFile), R.drawable.ppd_hand_card);
        handheldIntent.putExtra(ImageCaptureActivity.EXTRA_CAPTURE_TYPE, 1);

        startCapture(handheldIntent, 67);
    }

    /**
     * With a fragment, the activity is cast to FragmentActivity so the result reaches the fragment
     * with the same request code; that case requires a FragmentActivity.
     */
    private void startCapture(Intent handheldIntent, int requestCode) {
        if (hasFragment()) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            fragmentActivity.startActivityFromFragment(fragment, handheldIntent, requestCode);
        } else {
            activity.startActivityForResult(handheldIntent, requestCode);
        }
    }

    private boolean hasFragment() {
        return fragment != null;
    }

    /**
     * 返回true表示已处理该结果
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean consumed = false;

        // Only OK results for 65 or 67 are consumed. A cancelled capture returns false and keeps
        // the earlier URL. Example: code 67 with RESULT_OK uploads as type 67 and returns true.
        if (resultCode == Activity.RESULT_OK && (requestCode == 65 || requestCode == 67)) {
            uploadPhoto(requestCode);
            consumed = true;
        }
        return consumed;
    }

    private void uploadPhoto(int type) {
        LoadingHelper.getInstance().show(activity);
        // The type travels in the callback so the URL is stored under the code that started the
        // capture.
        uploader.upload(activity, tempPhotoFile, new ImageUploadCallback(this, type));
    }


    final void notifyListener() {
        if (null != listener) {
            // The middle selfUrl argument is always null here.
            listener.onUrlsLoaded(uploadedUrls.get(65), null, uploadedUrls.get(67));
        }
    }

    public void submit() {
        AnalysisEvent analysisEvent = AnalysisEvent.create("wiz_idcard_auth", AnalysisEvent.AnalysisTagHelper.tags(new String[]{"next"}), "肖像认证下一步点击")
                .code("-1")
                .build();
        AnalysisTracker.track(analysisEvent);
        // The front photo is checked first, so when both are missing only the front message
        // appears.
        if (TextUtils.isEmpty(uploadedUrls.get(65))) {
            AppState appState = AppState.getInstance();
            appState.showMessage("请先拍摄身份证正面照");
            return;
        }

        if (TextUtils.isEmpty(uploadedUrls.get(67))) {
            AppState appState = AppState.getInstance();
            appState.showMessage("请先拍摄本人手持身份证照");
            return;
        }

        LoadingHelper.getInstance().show(activity);
        Map<String, String> params = new HashMap<>();
        params.put("SaveType", "0");
        params.put("PhotoInfo", buildPhotoInfo());

        RequestManager.getInstance().request(activity, ApiUrls.getInstance().savePhoto, params, new IdCardSubmitCallback(this), new IdCardSubmitErrorCallback(this));
    }

    final void onSubmitSuccess() {
        if (null != listener) {
            listener.onSubmitted();
        }
        // A null callback sends IsThirdUrl False and no PhotoInfo, only the hand-held URL as
        // TargetUrl.
        requestAuth(null);
    }

    /**
     * 自动提交
     */
    public void submitUrls(String frontUrl, String handSelfUrl, @NonNull AuthResultCallback callback) {
        // Returns without calling the callback when either URL is empty.
        if (TextUtils.isEmpty(frontUrl) || TextUtils.isEmpty(handSelfUrl)) return;

        uploadedUrls.put(65, frontUrl);
        uploadedUrls.put(67, handSelfUrl);

        requestAuth(callback);
    }

    private void requestAuth(AuthResultCallback callback) {
        Map<String, String> params = new HashMap<>(2);
        // Whether a callback is present decides the mode: with one, the photo info is also sent.
        params.put("IsThirdUrl", callback != null ? "True" : "False");
        params.put("AuthType", "1");

        params.put("TargetUrl", uploadedUrls.get(67));
        if (null != callback) {
            params.put("SaveType", "0");
            params.put("PhotoInfo", buildPhotoInfo());
        }
        // The start time goes to both result callbacks, which report the elapsed seconds.
        long startTime = System.currentTimeMillis();

        RequestManager.getInstance().request(activity.getApplicationContext(), ApiUrls.getInstance().sdkFaceAuth, params,
                new TimedSubmitCallback(this, startTime, callback), new TimedSubmitErrorCallback(this, startTime, callback));
    }


    /**
     * Called by both auth callbacks, so after any auth reply a new submit needs fresh uploads.
     */
    final void clearUrls() {
        if (null != uploadedUrls) {
            uploadedUrls.clear();
        }
    }

    private String buildPhotoInfo() {

        JSONArray array = new JSONArray();

        array.put(buildPhotoJson(65));
        array.put(buildPhotoJson(67));
        // Builds [{"imgType":"1","url":front},{"imgType":"3","url":hand-held}], then
        // Base64-encodes its text with NO_WRAP so there are no line breaks.
        return Base64.encodeToString(array.toString().getBytes(), Base64.NO_WRAP);
    }

    /**
     * 证件类型 ：1:身份证正面，3:手持身份证正面
     */
    public JSONObject buildPhotoJson(int type) {

        String reqType = null;
        // Any type other than 65 maps to "3".
        if (65 == type) {
            reqType = "1";
        } else {
            reqType = "3";
        }

        JSONObject json = new JSONObject();

        try {
            json.put("imgType", reqType);
            json.put("url", uploadedUrls.get(type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Cancels pending uploads and stops the uploader's queue. Afterwards uploadedUrls and activity
     * are null, so the manager must not be used again.
     */
    public void release() {

        uploader.cancel();

        activity = null;
        fragment = null;
        listener = null;
        tempPhotoFile = null;
        uploadedUrls.clear();
        uploadedUrls = null;
    }

    /**
     * Used only by submitUrls; onSuccess follows an auth reply with type 0, and onFailure follows
     * any other reply or a network error.
     */
    public interface AuthResultCallback {
        void onSuccess();

        void onFailure();
    }

    public interface PhotoSubmitListener {

        void onUrlsLoaded(String frontUrl, String selfUrl, String handSelfUrl);

        void onSubmitted();
    }
}
