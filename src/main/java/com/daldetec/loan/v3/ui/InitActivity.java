/*
 * Runs the app's startup screen: it reads an optional mobile number from the launching intent,
 * gets the phone-state permission when needed, and then initialises the SDK. Initialisation first
 * checks the request keys and then verifies the app. The runnables and callback objects created
 * here hold this activity and call back into its package-private steps: verifyServerKey,
 * checkAccountBinding, checkUserRole, onRefreshTokenReceived, checkLoginState and continueLaunch.
 * Two fields are shared across these steps. mobile is set once in onCreate and read by every later
 * request. startTime is set in initSdk and read by the startActivity override to report how long
 * startup took.
 */
package com.daldetec.loan.v3.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Window;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.AppKeyStore;
import com.daldetec.loan.ESB.RequestManager;
import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.R;
import com.daldetec.loan.ui.LoginActivity;
import com.daldetec.loan.utils.AppVerifier;
import com.daldetec.loan.utils.DebugUtils;
import com.daldetec.maf.common.AppState;
import com.daldetec.maf.utils.CryptoUtils;
import com.daldetec.maf.utils.StateManager;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisEvent.AnalysisTagHelper;
import com.daldetec.module.analysis.AnalysisTracker;

import java.util.HashMap;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class InitActivity extends DCPermissionRequestActivity {

    private long startTime;
    String mobile;

    /**
     * Stores the mobile number under "extra_mobile", turning null into "" so the extra is never
     * null. NEW_TASK lets a non-activity context start this screen, and CLEAR_TOP removes any
     * activities above an existing instance.
     */
    public static void launch(Context context, String mobile) {
        Intent starter = new Intent(context, InitActivity.class);
        starter.putExtra("extra_mobile", TextUtils.isEmpty(mobile) ? "" : mobile);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * Returns LoginActivity's intent, not an intent for this class, so callers using it never come
     * back to this screen.
     */
    public static Intent createIntent(Context context) {
        return LoginActivity.createIntent(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns the tracker's startup mode on; MainActivity turns it off again once it is created.
        AnalysisTracker.setStartupMode(true);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ppd_activity_loading);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }

        readMobileExtra(getIntent());

        // Runtime permissions only apply when the target SDK is 23 or higher. For lower targets
        // the permission is granted at install time, so data collection starts at once.
        if (PermissionUtils.getTargetSdkVersion(this) >= Build.VERSION_CODES.M) {
            PhonePermissionHelper.requestPhonePermission(this);
        } else {
            collectDataNow();
        }
    }

    /**
     * Granted, denied and never-ask-again all end in initSdk, so the permission result changes
     * what data is available but never stops startup.
     */
    @NeedsPermission({Manifest.permission.READ_PHONE_STATE})
    void collectDataNow() {
        initSdk();
    }

    @OnShowRationale({Manifest.permission.READ_PHONE_STATE})
    void showPhoneStateRationale(PermissionRequest request) {
        showRationaleDialog(request);
    }

    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE})
    void onPhoneStateDenied() {
        initSdk();
    }

    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE})
    void onPhoneStateNeverAskAgain() {
        initSdk();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper sees the result before the base class does.
        PhonePermissionHelper.onPermissionResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Falls back to "" when the extra is absent, so later isEmpty checks and request parameters
     * never meet a missing value from this path.
     */
    private void readMobileExtra(Intent intent) {
        if (intent.hasExtra("extra_mobile")) {
            mobile = intent.getStringExtra("extra_mobile");
        } else {
            mobile = "";
        }
    }

    private void initSdk() {
        // Starting point for the elapsed time that the startActivity override reports.
        startTime = System.currentTimeMillis();
        initSdkThen(InitActivity.this,
                new InitStepRunnable(this),
                new InitDataRunnable(this));
    }

    /**
     * Only debug builds check the server key. They send the app id together with its encrypted
     * form, and ServerKeyVerifyCallback handles the reply. If building the request throws, the
     * screen shows a message and closes. Other builds skip the check and go straight to
     * checkAccountBinding.
     */
    final void verifyServerKey() {
        if (DebugUtils.isDebugBuild()) {
            try {
                String appId = AppKeyStore.getInstance().getAppId();
                String keyAuth = RequestManager.getInstance().encryptData(appId);

                HashMap<String, String> params = new HashMap<>(1);
                params.put("KeyAuth", keyAuth);
                params.put("AppId", appId);

                RequestManager.getInstance().request(InitActivity.this,
                        ApiUrls.getInstance().appServerKeyAuth, params,
                        new ServerKeyVerifyCallback(this), new ServerKeyVerifyErrorCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
                UiHelper.showMessage("服务端公钥校验失败，请新重试！");
                finish();
            }
        } else {
            checkAccountBinding();
        }
    }

    final void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishActivity();
    }

    /**
     * The key check runs first. On success it runs the AppVerifier, which reports to the caller's
     * success or error runnable through ServiceCheckListener. On failure NetworkErrorRunnable runs
     * instead, and it wraps the same error runnable.
     */
    public static void initSdkThen(final Context context, Runnable success, Runnable error) {

        final String appId = AppKeyStore.getInstance().getAppId();

        final AppVerifier verifier = new AppVerifier(appId, new ServiceCheckListener(success, error));
        final Runnable connectRunnable = new NetworkErrorRunnable(error);
        connectWithKey(context, verifier, connectRunnable);
    }

    private static void connectWithKey(final Context context, Runnable success, Runnable error) {
        // Adapts the two runnables to the request manager's result and error listener types.
        RequestManager.getInstance().checkKeys(context, new RunnableResultListener(success), new RunnableErrorListener(error));
    }

    final void checkLoginState() {
        // The state manager is reset before the login decision, whichever branch follows.
        StateManager.getInstance().reset();
        if (AppState.getInstance().isLoggedIn(InitActivity.this)) {
            try {
                // If encryption fails, the exception is swallowed and the tracker user id stays
                // unset, but the launch still goes on to the main screen.
                String encryptedMobile = CryptoUtils.encrypt(SessionStore.getInstance().getMobile(InitActivity.this));
                AnalysisTracker.getInstance().setUserId(encryptedMobile);
            } catch (Exception ignored) {
            }
            openMainScreen(false);
        } else {// not user login
            // The passed mobile is handed to the login screen so it can be reused there.
            LoginActivity.startWithSource(InitActivity.this, mobile);
            finishActivity();
        }
    }


    /**
     * Reached through the initServices override. FirstUserListener handles the answer, and
     * FirstLaunchErrorCallback handles failures.
     */
    private void loadAppConfig() {
        // 加载服务端参数。
        final HashMap<String, String> params = new HashMap<>();
        FirstUserListener success = new FirstUserListener(this);
        RequestManager.getInstance().request(this, ApiUrls.getInstance().isFirstUser, params, success, new FirstLaunchErrorCallback(this));
    }

    void openMainScreen(boolean first) {
        // The isFirst flag is saved before either screen starts. true opens NewsMainActivity and
        // false opens MainActivity, and both clear the activities above the target.
        AppState.putBoolean("isFirst", first);
        Intent intent;
        if (first) {
            intent = new Intent(this, NewsMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finishActivity();
    }

    @Override
    public void startActivity(Intent intent) {
        // Every startActivity call made on this activity logs startup time in seconds with four
        // decimals. For example, startTime 1000 ms and a current time of 3500 ms give 2.5f, which
        // is logged as "2.5000".
        AnalysisTracker.track(AnalysisEvent
                .create("wiz_init", AnalysisTagHelper.withCategory("init", new String[]{"sdk"}), "初始化 SDK")
                .setValue(String.format("%.4f", (System.currentTimeMillis() - startTime) / 1000f))
                .build());
        super.startActivity(intent);
    }

    final void checkAccountBinding() {
        // A passed mobile that differs from the stored one clears the session and stores the new
        // number. The remote check runs only when there is no session and mobile is non-empty, so
        // an empty mobile always goes to checkLoginState.
        boolean matched = SessionStore.getInstance().matchesPassedMobile(this, mobile);
        if (!matched) {
            SessionStore.getInstance().clearSession(this);
            SessionStore.getInstance().savePassedMobile(this, mobile);
        }

        if (!SessionStore.getInstance().hasSession(AppContext.getInstance()) && !TextUtils.isEmpty(mobile)) {
            requestMobileCheck();
        } else {
            checkLoginState();
        }
    }

    /**
     * Sends the passed mobile to the refresh-token endpoint; the two callbacks decide the next
     * step.
     */
    private void requestMobileCheck() {
        final HashMap<String, String> params = new HashMap<>(1);
        params.put("Mobile", mobile);

        RequestManager.getInstance().request(InitActivity.this, ApiUrls.getInstance().queryRefreshToken, params,
                new RefreshTokenCallback(this), new RefreshTokenErrorCallback(this));
    }

    /**
     * The AccountName parameter carries the passed mobile. The accountName and binding arguments
     * go only to AccountExistCallback.
     */
    private void queryAccountName(String accountName, String binding) {
        final HashMap<String, String> params = new HashMap<>(1);
        params.put("AccountName", mobile);
        RequestManager.getInstance().request(InitActivity.this, ApiUrls.getInstance().accountExist, params,
                new AccountExistCallback(this, accountName, binding), new AccountExistErrorCallback(this));
    }

    /**
     * Only the no-SMS case sends a register request, with the fixed role "8". Every other case
     * goes straight to checkLoginState.
     */
    final void checkUserRole() {
        if (!SessionStore.getInstance().isNoSms(this)) {
            checkLoginState();
            return;
        }

        HashMap<String, String> params = new HashMap<>(1);
        params.put("Mobile", mobile);
        params.put("Role", "8");
        RequestManager.getInstance().request(InitActivity.this, ApiUrls.getInstance().register, params,
                new WhitelistRegisterCallback(this), new WhitelistRegisterErrorCallback(this));
    }

    /**
     * The refresh token becomes queryAccountName's accountName, and openId becomes its binding.
     */
    final void onRefreshTokenReceived(String refreshToken, String openId) {
        queryAccountName(refreshToken, openId);
    }

    final void continueLaunch(boolean first) {
        openMainScreen(first);
    }

    /**
     * Sent through the application context, so it does not depend on this activity still being
     * alive.
     */
    final void sendDismissBroadcast() {
        AppContext.getInstance().sendBroadcast(new Intent("action_dismiss"));
    }

    @Override
    protected void initServices() {
        // download config
        loadAppConfig();
    }
}
