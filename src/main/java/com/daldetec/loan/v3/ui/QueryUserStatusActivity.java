/*
 * Decides which home screen to open by asking the backend whether the user is new. onStart asks
 * for data permissions, and initServices shows a loading indicator and sends an empty request to
 * the isFirstUser endpoint, with this activity receiving both the reply and any error. A
 * successful reply stores IsNewUser under "isFirst" and opens NewsMainActivity if true, otherwise
 * MainActivity. On a network error, the value saved on an earlier run picks the screen instead.
 * Every path then calls pauseHelper and finishes.
 */
package com.daldetec.loan.v3.ui;

import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.loan.listenter.ResponseCallback;
import com.daldetec.maf.common.AppState;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份查询页，查询是否为新用户
 */
public class QueryUserStatusActivity extends DCPermissionRequestActivity implements ErrorCallback,
        ResponseCallback {
    public static void start(Context context) {
        Intent intent = new Intent(context, QueryUserStatusActivity.class);
        // NEW_TASK lets a non-activity context start this screen, and CLEAR_TOP removes activities
        // above an existing instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestDataPermissions(true);
    }

    public void collectDataNow() {
        HashMap<String, String> request = new HashMap<>();
        userSession.showLoading(this);
        esbClient.request(this, ApiUrls.getInstance().isFirstUser, request, this, this);
    }

    @Override
    public void error(VolleyError error) {
        userSession.hideLoading();
        // Uses the last saved answer; if none was ever saved, false routes to MainActivity.
        if (AppState.getBoolean("isFirst", false)) {
            startActivity(new Intent(this, NewsMainActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        pauseHelper();
        finish();
    }

    /**
     * Description:请求ESB之后的详细方法
     */
    @Override
    public void divisionSystemProcess(int statusCode, String strResult) {
        try {
            userSession.hideLoading();
            JSONObject result = new JSONObject(strResult);
            Boolean isNewUser = result.getBoolean("IsNewUser");

            AppState.saveBoolean("isFirst", isNewUser);
            if (isNewUser) {
                startActivity(new Intent(this, NewsMainActivity.class));
            } else {
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            startActivity(new Intent(this, MainActivity.class));
        } finally {
            pauseHelper();
            finish();
        }
    }

    @Override
    protected void initServices() {
        collectDataNow();
    }
}
