/*
 * Finishes the form post. On success it opens the application progress screen and finishes the
 * current activity; on failure it shows the server's ResultMessage or a generic error.
 */
package com.daldetec.loan.framgment;

import android.content.Intent;
import android.widget.Toast;

import com.daldetec.loan.listenter.ResponseCallback;
import com.daldetec.loan.v3.ui.ProgressActivity;

import org.json.JSONObject;

class SubmitResultCallback implements ResponseCallback {
    final PersonalInfoOtherFragment owner;
    SubmitResultCallback(PersonalInfoOtherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void divisionSystemProcess(int resultCode, String response) {
        // Dismisses the indicator that postInfo showed, whichever way the request ends.
        owner.loadingHelper.dismiss();
        if (resultCode == 0) {
            // 跳转到申请进度页面
            owner.startActivity(new Intent(owner.getActivity(), ProgressActivity.class));
            owner.getActivity().finish();
        } else {
            try {
                JSONObject responseJson = new JSONObject(response);
                // Uses the generic text when the reply has no ResultMessage; a reply that cannot
                // be parsed reaches the catch below and shows the same text.
                String responseMsg = responseJson.optString("ResultMessage", "网络请求异常，请稍后重试！");
                Toast.makeText(owner.getActivity(), responseMsg, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(owner.getActivity(), "网络请求异常，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        }
    }
}
