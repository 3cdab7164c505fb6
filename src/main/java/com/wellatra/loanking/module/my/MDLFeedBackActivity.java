/*
 * Collects a free-text suggestion and submits it through UserRestUsage.saveSuggest. A text watcher
 * enables the commit button only while the field is non-empty. Submission shows a progress dialog,
 * which refreshUI dismisses. On success refreshUI shows a toast and closes the screen.
 */
package com.wellatra.loanking.module.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.loanking.R;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.httpClient.UserRestUsage;
import com.wellatra.loanking.utils.ToastUtil;

public class MDLFeedBackActivity extends BaseActivity {
    /**
     * Task id sent with the save request and matched in refreshUI to recognise its reply.
     */
    public final static int REQUEST_SVAE_SUGGEST_CODE = 1000;
    private EditText feedback;
    private TextView commit;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MDLFeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_feedback_layout;
    }

    @Override
    public void initUI() {
        super.initUI();
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        feedback = (EditText) findViewById(R.id.feedback_et);
        commit = (TextView) findViewById(R.id.commit);

        Drawable drawable = getResources().getDrawable(R.drawable.app_images_operator_btn_back);
        drawable.setBounds(0, 0, 40, 40);
        topLeft.setCompoundDrawables(drawable, null, null, null);
        topLeft.setCompoundDrawablePadding(5);
        topLeft.setText(R.string.fanhui);
        topLeft.setOnClickListener(this);
        topTitle.setText("建议反馈");
        commit.setOnClickListener(this);
        // Only afterTextChanged is used. The other two callbacks are required by TextWatcher and
        // left empty.
        feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check uses the raw length, so text of only spaces enables the button even
                // though requestSave trims it to an empty string before sending.
                if (s.toString().length() > 0) {
                    commit.setEnabled(true);
                } else {
                    commit.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commit:
                requestSave();
                break;
            case R.id.common_toplayout_left:
                finish();
                break;

        }
    }

    private void requestSave() {
        showProgressDialog();
        // The text is trimmed before being sent. This activity passes itself as the callback
        // target, and the reply comes back through refreshUI with REQUEST_SVAE_SUGGEST_CODE.
        new UserRestUsage().saveSuggest(REQUEST_SVAE_SUGGEST_CODE, getIdentification(), this, feedback.getText().toString().trim());
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // The dialog is dismissed for any task id, before the switch, so a failed save also clears
        // it.
        dismissProgressDialog();
        switch (taskId) {
            case REQUEST_SVAE_SUGGEST_CODE:
                // Only success shows the toast and finishes. On failure the screen stays open with
                // the text kept for another attempt.
                if (msg.getIsSuccess()) {
                    ToastUtil.showCenter(this, "提交成功，即将返回");
                    finish();
                }
                break;
        }
    }
}
