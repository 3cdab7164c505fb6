/*
 * Hosts a web view that loads the URL passed through the fragment arguments. It has an optional
 * top bar whose title follows the page title and a right-hand action that subclasses can override.
 * A load error shows a retry view, and the progress callback drives a thin progress bar. The
 * sign-in state is recorded when the view is created. The page is reloaded from the original URL
 * when onResume or onHiddenChanged sees that state has changed.
 */
package com.wellatra.loanking.module.home.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.base.BaseFragment;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.utils.ResultUtils;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.EmptyLoadFailView;
import com.wellatra.loanking.webview.IWebView.IWebViewClient;
import com.wellatra.loanking.webview.IWebView.IWebViewLife;
import com.wellatra.loanking.webview.View.MdAppWebView;

public class HtmlFragment extends BaseFragment implements IWebViewLife, View.OnClickListener {

    /**
     * newInstance here and in the subclasses stores the URL under this key, and initUI reads it
     * back.
     */
    public final static String EXTRA_URL = "webUrl";

    private RelativeLayout topLayout;
    private TextView title;
    private TextView rightTitle;
    private MdAppWebView webView;
    private ProgressBar webProgressBar;
    private String webUrl;
    private EmptyLoadFailView loadFailView;
    private View rootView;
    /**
     * This holds the sign-in state at view creation or at the last reload. A mismatch with the
     * current state triggers a reload, then this field is updated.
     */
    private boolean loginStatus;


    public static HtmlFragment newInstance(String url) {
        HtmlFragment htmlFragment = new HtmlFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        htmlFragment.setArguments(bundle);
        return htmlFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_html_layout, null);
        loginStatus = GlobalHolder.getHolder().hasSignIn();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The web view is forwarded the resume so it restarts its paused work.
        if (webView!=null)
            webView.onResume();
        if (loginStatus!=GlobalHolder.getHolder().hasSignIn()){
            if (webView!=null)
                webView.loadUrl(webUrl);
            loginStatus = GlobalHolder.getHolder().hasSignIn();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (loginStatus!=GlobalHolder.getHolder().hasSignIn()){
            if (webView!=null)
                webView.loadUrl(webUrl);
            loginStatus = GlobalHolder.getHolder().hasSignIn();
        }
    }

    @Override
    public void initUI() {
        // initUI needs arguments holding the URL. Without the arguments set by newInstance,
        // getArguments() returns null and this line throws.
        webUrl = getArguments().getString(EXTRA_URL);
        topLayout = (RelativeLayout)rootView.findViewById(R.id.toplayout);
        title = (TextView)rootView.findViewById(R.id.common_toplayout_title);
        rightTitle = (TextView)rootView.findViewById(R.id.common_toplayout_right);
        webView = (MdAppWebView)rootView.findViewById(R.id.webview);
        webProgressBar = (ProgressBar)rootView.findViewById(R.id.webProgressBar);
        loadFailView = (EmptyLoadFailView)rootView.findViewById(R.id.loadFailView);
        // The clients and the retry listener are set before the first load, so the very first page
        // already reports progress and errors.
        initWebChromeClient();
        initEmptyView();
        setWebViewClient();
        if (!Util.isEmpty(webUrl)){
            willLoading(webUrl);
        }
    }

    private void initEmptyView(){
        loadFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFailView.setVisibility(View.GONE);
                if (!Util.isEmpty(webUrl)){
                    willLoading(webUrl);
                }
            }
        });
    }

    private void initWebChromeClient(){
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // At 100 the bar is hidden and reset to 0 so the next load starts from empty.
                // Below 100 the bar only moves forward, so a lower report never rolls it back.
                if (newProgress == 100) {
                    // 网页加载完成
                    webProgressBar.setProgress(newProgress);
                    webProgressBar.setVisibility(View.GONE);
                    webProgressBar.setProgress(0);
                } else {
                    // 加载中
                    if (webProgressBar.getVisibility() == View.GONE)
                        webProgressBar.setVisibility(View.VISIBLE);
                    if (webProgressBar.getProgress() < newProgress)
                        webProgressBar.setProgress(newProgress);
                }
            }
        });
    }

    protected void setTopLayoutVisible(){
        topLayout.setVisibility(View.VISIBLE);
    }

    protected void setTopTitle(String text){
        title.setText(text);
    }

    /**
     * Registering this fragment as the listener sends taps to onClick, which calls rightClick.
     */
    protected void setRightTitle(String text){
        rightTitle.setText(text);
        rightTitle.setOnClickListener(this);
    }

    @Override
    public void afterInitSetting() {

    }

    @Override
    public void setWebViewClient() {
        webView.setWebViewClient(new IWebViewClient() {
            @Override
            public void pageStarted(WebView view, String url, Bitmap favicon) {
                loadFailView.setVisibility(View.GONE);
            }

            @Override
            public void pageFinished(WebView view, String url) {
                // The top bar title is replaced with the loaded page's title after every page
                // finish.
                setTopTitle(view.getTitle());
            }

            @Override
            public boolean needOverrideUrlLoading(WebView view, String url) {
                // URLs with the "leledaiapp" prefix are passed to ResultUtils. The method returns
                // false for every URL, including those.
                if (url != null && url.length() > 0 && url.startsWith("leledaiapp")) {
                    ResultUtils.processResult(getActivity(), url);
                }
                return false;
            }

            @Override
            public void receivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The retry view shown here is hidden again by pageStarted or by tapping it.
                loadFailView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void willLoading(String url) {
        if (url != null) {
            // The UTF-8 default text encoding is set only for URLs that begin with "file". Every
            // non-null URL is then loaded and recorded as a page-view statistic.
            if (url.indexOf("http") != 0
                && url.indexOf("https") != 0
                    && url.indexOf("file") == 0) {
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
            }
            webView.loadUrl(url);
            IStatistics.getInstance(getActivity()).pageStatisticWithWeb("web", "pv", "view", url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_toplayout_right:
                rightClick(v);
                break;
        }
    }

    /**
     * Does nothing by default. Subclasses override it to handle the right title tap, as
     * EarnFragment does.
     */
    protected void rightClick(View v){

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The web view's receiver is unregistered when the fragment leaves its activity.
        webView.unRegisterReceiver();
    }
}
