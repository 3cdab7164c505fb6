/*
 * Handles the quota check that comes before submission. The loading indicator is dismissed, and
 * submitInfo posts the form either on success, after polling starts, or when the server message
 * says evaluation is already in progress. Any other failure shows the server's message, and a
 * reply that cannot be parsed shows a generic network-error toast.
 */
package com.daldetec.loan.framgment;

import android.widget.Toast;

import com.daldetec.loan.listenter.ResponseCallback;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

import org.json.JSONException;
import org.json.JSONObject;

class QuotaCheckCallback implements ResponseCallback {
    final PersonalInfoOtherFragment owner;
    QuotaCheckCallback(PersonalInfoOtherFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void divisionSystemProcess(int resultCode, String response) {
        // Activity已不存在或正在结束时不处理结果
        if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
            owner.loadingHelper.dismiss();
            if (resultCode == 0) {
                AnalysisTracker.track(AnalysisEvent.create("wiz_info_basic", AnalysisEvent.AnalysisTagHelper.action(new String[]{"finish"}), "额度接口-成功").status("0").build());
                // Polling is started only on this success path, and before the form is posted.
                owner.startPolling();
                owner.submitInfo();
            } else {
                try {
                    JSONObject obj = new JSONObject(response);
                    // A reply without ResultMessage falls back to the generic network-error text,
                    // which is then shown as the toast.
                    String message = obj.optString("ResultMessage", "网络请求异常，请稍后重试！");
                    // This exact server message counts as acceptable, so the form is still
                    // submitted, but without starting polling.
                    if ("正在评估中,请耐心等待".equals(message)) {
                        AnalysisTracker.track(AnalysisEvent.create("wiz_info_basic", AnalysisEvent.AnalysisTagHelper.action(new String[]{"finish"}), "额度接口-正在评估").value("running").build());
                        owner.submitInfo();
                    } else {
                        AnalysisTracker.track(AnalysisEvent.create("wiz_info_basic", AnalysisEvent.AnalysisTagHelper.action(new String[]{"finish"}), "额度接口-正在评估").status("1").value("running").build());
                        Toast.makeText(owner.getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AnalysisTracker.track(AnalysisEvent.create("wiz_info_basic", AnalysisEvent.AnalysisTagHelper.action(new String[]{"finish"}), "额度接口-解析异常").status("1").value("running").build());
                    Toast.makeText(owner.getActivity(), "网络请求异常，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
