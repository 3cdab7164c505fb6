/*
 * Screen step where the user supplies a front photo and a hand-held photo; capture, upload and
 * submit are delegated to an IdCardAuthManager built in onViewCreated once the views exist. The
 * manager reports back through onUrlsLoaded, which sets each status text, and onSubmitted. Text
 * watchers on both status views enable Next only while both read "完成". On view creation the
 * fragment also replays a URL pair saved in SessionStore, showing a progress dialog until
 * UploadOutcomeListener reports the result. Finishing moves the hosting StepChangeListener
 * activity to step 3.
 */
package com.daldetec.loan.framgment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.R;
import com.daldetec.loan.common.upload.IdCardAuthManager;
import com.daldetec.loan.dialog.TextSwitchHelper;
import com.daldetec.loan.listenter.StepChangeListener;
import com.daldetec.loan.log.Logger;
import com.daldetec.loan.utils.ThemeUtils;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

public class IdCardUploadFragment extends com.daldetec.loan.framgment.BaseFragment
        implements IdCardAuthManager.PhotoSubmitListener {
    private LinearLayout frontLayout;
    private LinearLayout handLayout;
    /**
     * Package-visible so FrontStatusWatcher can toggle it and updateNextButton can read it.
     */
    TextView frontStatusView;
    TextView handStatusView;
    private Button nextButton;
    private StepChangeListener stepListener;
    /**
     * Created in onViewCreated before any listener is bound; the click listeners,
     * onSaveInstanceState, onActivityResult and onDestroyView all use it.
     */
    IdCardAuthManager uploader;
    /**
     * Created in onViewCreated with 400 ms; it builds and closes the replay progress dialog.
     */
    TextSwitchHelper dialogHelper;
    /**
     * Set only when resumeUpload replays a saved URL pair; stays null otherwise.
     */
    Dialog progressDialog;

    /**
     * The activity must implement StepChangeListener; any other activity makes the cast fail and
     * attaching throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            stepListener = (StepChangeListener) activity;
            return;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalysisTracker.track(AnalysisEvent.create("wiz_idcard_auth",
                AnalysisEvent.AnalysisTagHelper.pageEnter(), "肖像认证页面进入").build());
    }

    /**
     * The page-exit event is logged before super.onStop, pairing with the enter event logged in
     * onStart.
     */
    @Override
    public void onStop() {
        AnalysisTracker.track(AnalysisEvent.create("wiz_idcard_auth",
                AnalysisEvent.AnalysisTagHelper.pageExit(), "肖像认证页面退出").build());
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the returned view is added to the container by the fragment
        // machinery.
        View view = inflater.inflate(
                R.layout.ppd_fragment_personal_info_portrait, container, false);

        frontLayout = ((LinearLayout) view
                .findViewById(R.id.ll_personal_info_portrait_upload_identity_card_front));
        handLayout = ((LinearLayout) view
                .findViewById(R.id.ll_personal_info_portrait_upload_identity_card_hand));
        frontStatusView = ((TextView) view
                .findViewById(R.id.tv_personal_info_portrait_upload_identity_card_front_status));
        handStatusView = ((TextView) view
                .findViewById(R.id.tv_personal_info_portrait_upload_identity_card_hand_status));
        nextButton = ((Button) view
                .findViewById(R.id.btn_personal_info_portrait_next));

        // Tints the Next button and both step indicator images from the current theme.
        ThemeUtils.applyTint(nextButton, true);
        ThemeUtils.tintDrawable(view.getContext(),
                ((ImageView) view.findViewById(R.id.ind_1)).getDrawable(), false);
        ThemeUtils.tintDrawable(view.getContext(),
                ((ImageView) view.findViewById(R.id.ind_2)).getDrawable(), false);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the uploader write its own state into the bundle, which a later onViewCreated hands
        // back to its constructor.
        uploader.saveState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built from savedInstanceState so saved uploader state is restored; it must exist before
        // bindListeners, whose click listeners call into it.
        uploader = new IdCardAuthManager(getActivity(), this, this,
                savedInstanceState);
        bindListeners();

        hideKeyboard(view.getContext(), view);

        // Must be created before resumeUpload, which uses it to build the progress dialog.
        dialogHelper = new TextSwitchHelper(400L);
        resumeUpload();
    }

    // Submits upload URLs left over from a previous session, if both are present.
    private void resumeUpload() {
        // The stored pair is cleared right after reading, so each saved pair is tried at most
        // once, even when it is incomplete and nothing is sent.
        String[] savedUrls = SessionStore.getSavedUploadUrls(getActivity());
        SessionStore.clearUploadUrls(AppContext.getContext());
        // Only exactly two non-empty URLs go on; null, any other length or an empty entry return
        // silently, e.g. {"a", ""} is dropped.
        if ((savedUrls == null) || (savedUrls.length != 2)) {
            return;
        }
        if ((TextUtils.isEmpty(savedUrls[0])) || (TextUtils.isEmpty(savedUrls[1]))) {
            return;
        }

        Logger.debug(savedUrls[0] + " > " + savedUrls[1]);

        // Back pressed while this dialog shows finishes the whole activity through
        // BackKeyListener.
        progressDialog = dialogHelper.createDialog(
                getActivity(), R.array.ppd_array_third_url_upload_dialog_content,
                new BackKeyListener(this));
        progressDialog.show();

        // UploadOutcomeListener shows a success or failure text in the dialog, then closes it; on
        // success it also calls onSubmitted.
        uploader.submitUrls(savedUrls[0], savedUrls[1],
                new UploadOutcomeListener(this));
    }

    /**
     * Hides the soft keyboard for the view's window through the input method service; flag 0 sets
     * no hide conditions.
     */
    private static void hideKeyboard(Context context, View view) {
        ((InputMethodManager) context.getSystemService("input_method")).
                hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The uploader sees every activity result first; only results it reports as not handled
        // reach the superclass.
        if (!uploader.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Call once per view: addTextChangedListener adds to the listeners already there rather than
     * replacing them.
     */
    private void bindListeners() {
        bindFrontListeners();
        bindHandListeners();
        bindNextListener();
    }

    private void bindFrontListeners() {
        frontLayout.setOnClickListener(new FrontUploadClickListener(this));
        frontStatusView.addTextChangedListener(new FrontStatusWatcher(this));
    }

    private void bindHandListeners() {
        handLayout.setOnClickListener(new HandUploadClickListener(this));
        handStatusView.addTextChangedListener(new HandStatusWatcher(this));
    }

    private void bindNextListener() {
        nextButton.setOnClickListener(new SubmitUploadClickListener(this));
    }

    /**
     * Both status texts must equal "完成"; e.g. front done while hand still shows the upload prompt
     * leaves Next disabled.
     */
    final void updateNextButton() {
        if (("完成".equals(frontStatusView.getText().toString())) && ("完成"
                .equals(handStatusView.getText().toString()))) {
            nextButton.setEnabled(true);
            return;
        }
        nextButton.setEnabled(false);
    }

    @Override
    public void onUrlsLoaded(String frontUrl, String otherUrl, String handUrl) {
        if (!TextUtils.isEmpty(frontUrl)) {
            if (!"完成".equals(frontStatusView.getText())) {
                frontStatusView.setText("完成");
            }
        } else {
            frontStatusView
                    .setText(R.string.ppd_string_personal_info_portrait_text_please_upload);
        }

        if (!TextUtils.isEmpty(handUrl)) {
            if (!"完成".equals(handStatusView.getText())) {
                handStatusView.setText("完成");
            }
        } else {
            handStatusView
                    .setText(R.string.ppd_string_personal_info_portrait_text_please_upload);
        }
    }

    /**
     * PhotoSubmitListener callback, also called by UploadSuccessRunnable after a replayed upload;
     * it hides the loading indicator and, if a step listener is set, advances to step 3.
     */
    @Override
    public void onSubmitted() {
        loadingHelper.dismiss();
        if (stepListener != null) {
            stepListener.onStepChanged(3);
        }
    }

    /**
     * Releases the uploader and closes the replay dialog, if one was made, together with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        uploader.release();
        dialogHelper.dismissDialog(progressDialog);
    }
}
