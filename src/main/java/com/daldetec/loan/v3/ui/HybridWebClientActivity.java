package com.daldetec.loan.v3.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldetec.loan.R;
import com.daldetec.loan.js.JsCallback;
import com.daldetec.loan.js.JsInject;
import com.daldetec.loan.js.module.Step;
import com.daldetec.loan.js.module.impl.DataStorageModule;
import com.daldetec.loan.js.module.impl.HttpModule;
import com.daldetec.loan.js.module.impl.StepModule;
import com.daldetec.loan.js.module.impl.WebActionModule;
import com.daldetec.loan.ui.BaseActivity;

/**
 * H5 页面容器: 注入 DataStorage / Http / Step / WebAction 四个 JS 模块
 */
public class HybridWebClientActivity extends BaseActivity implements JsCallback, Step {

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, HybridWebClientActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, String url) {
        context.startActivity(createIntent(context, url));
    }

    WebView webView;
    WebActionModule webActionModule;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_activity_hybrid_web);
        initTitleBar();

        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new HybridChromeClient(this));

        webActionModule = new WebActionModule(this, webView, this);
        inject(new DataStorageModule(this));
        inject(new HttpModule(this, this));
        inject(new StepModule(this));
        inject(webActionModule);

        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface"})
    private void inject(JsInject module) {
        webView.addJavascriptInterface(module, module.getNameSpace());
    }

    @Override
    protected String getTitleText() {
        String title = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_TITLE);
        return title == null ? "" : title;
    }

    void onPageTitle(String title) {
        if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TITLE)) && !TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webActionModule.onPageResume();
    }

    @Override
    protected void onPause() {
        webActionModule.onPagePause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /** JS 模块的回调脚本, 在主线程执行 */
    @Override
    public void callback(String js) {
        runOnUiThread(new JsEvaluateRunnable(this, js));
    }

    /** H5 流程进入下一步: 有地址则打开, 否则结束页面 */
    @Override
    public void next(String url) {
        setResult(RESULT_OK);
        runOnUiThread(new NextStepRunnable(this, url));
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
