package com.wellatra.loanking.webview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.earnmoney.MDLMyIncomeActivity;
import com.wellatra.loanking.module.login.CheckLoginTool;
import com.wellatra.loanking.share_sdk.ShareMappingConstants;
import com.wellatra.loanking.utils.D;
import com.wellatra.loanking.utils.ResultUtils;
import com.wellatra.loanking.utils.ShareUtil;
import com.wellatra.loanking.utils.ToastUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.webview.Controller.WebViewNativeHelperController;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;
import com.wellatra.loanking.webview.IWebView.IWebViewClient;
import com.wellatra.loanking.webview.IWebView.IWebViewLife;
import com.wellatra.loanking.webview.Model.BaseModel.WebBtnIndex;
import com.wellatra.loanking.webview.Model.Segue.BaseSegueParams;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.loanking.webview.Model.Segue.WebParam;
import com.wellatra.loanking.webview.View.MdAppWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用H5页面，参数来自segue.web（url、title、btn），由JS桥控制标题栏与右上角按钮
 */
public class BaseWebViewActivity extends BaseActivity implements IWebViewLife {

    private RelativeLayout topLayout;
    private MdAppWebView webView;
    private ProgressBar webProgressBar;
    private RelativeLayout layoutContainer;

    /**
     * 右上角按钮（掩码见WebBtnIndex，置位表示显示）
     */
    private int btn = 0;
    /**
     * H5设置的右上角跳转
     */
    private GlobalPageSegue rightSegue = null;
    private boolean hasWebTitle = false;

    /**
     * 打开H5页面
     *
     * @param url   页面地址
     * @param title 标题，为空时使用网页标题
     * @param btn   右上角按钮掩码
     */
    public static void startActivity(Context context, String url, String title, int btn) {
        WebParam web = new WebParam();
        web.setUrl(url);
        web.setTitle(title);
        web.setBtn(btn);
        BaseSegueParams params = new BaseSegueParams();
        params.setWeb(web);
        BaseActivity.startActivity(context, BaseWebViewActivity.class, params);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_base_webview_layout;
    }

    @Override
    public void initUI() {
        super.initUI();
        topLayout = (RelativeLayout) findViewById(R.id.toplayout);
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        topRight = (TextView) findViewById(R.id.common_toplayout_right);
        webView = (MdAppWebView) findViewById(R.id.webview);
        webProgressBar = (ProgressBar) findViewById(R.id.webProgressBar);
        layoutContainer = (RelativeLayout) findViewById(R.id.layout_container);
        topLeft.setOnClickListener(this);
        topRight.setOnClickListener(this);
        showTopLeftArrow();

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!hasWebTitle && !Util.isEmpty(title)) {
                    topTitle.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    webProgressBar.setProgress(0);
                    webProgressBar.setVisibility(View.GONE);
                } else {
                    webProgressBar.setVisibility(View.VISIBLE);
                    webProgressBar.setProgress(newProgress);
                }
            }
        });
        setWebViewClient();
        afterInitSetting();

        willLoading(segue != null && segue.getWeb() != null ? segue.getWeb().getUrl() : null);
    }

    @Override
    public void afterInitSetting() {
        if (segue != null && segue.getWeb() != null) {
            if (!Util.isEmpty(segue.getWeb().getTitle())) {
                setTitle(segue.getWeb().getTitle());
            }
            setRightBtn(segue.getWeb().getBtn());
        } else {
            setRightBtn(0);
        }
    }

    @Override
    public void setWebViewClient() {
        webView.setWebViewClient(new IWebViewClient() {
            @Override
            public void pageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void pageFinished(WebView view, String url) {
                if (!hasWebTitle && !Util.isEmpty(view.getTitle())) {
                    topTitle.setText(view.getTitle());
                }
            }

            @Override
            public boolean needOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("leledaiapp")) {
                    ResultUtils.processResult(BaseWebViewActivity.this, url);
                    return true;
                }
                return false;
            }

            @Override
            public void receivedError(WebView view, int errorCode, String description, String failingUrl) {
                ToastUtil.show(BaseWebViewActivity.this, description);
            }
        });
    }

    @Override
    public void willLoading(String url) {
        if (!Util.isEmpty(url)) {
            webView.loadUrl(url);
            IStatistics.getInstance(this).pageStatisticWithWeb("web", "pv", "view", url);
        }
    }

    public WebView getWebview() {
        return webView;
    }

    /**
     * 网页下方的容器，子类可放置自己的布局
     */
    public RelativeLayout getLayoutContainer() {
        return layoutContainer;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (topTitle != null && title != null) {
            hasWebTitle = title.length() > 0;
            topTitle.setText(title);
        }
    }

    public void hideTitleBar() {
        topLayout.setVisibility(View.GONE);
    }

    public void setTitleBarBgColor(String color) {
        if (!Util.isEmpty(color)) {
            try {
                topLayout.setBackgroundColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void hideRightBtn(boolean hide) {
        topRight.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置右上角按钮，btn为WebBtnIndex的掩码组合
     */
    public void setRightBtn(int btn) {
        this.btn = btn;
        this.rightSegue = null;
        if (isBtnSet(WebBtnIndex.BTN_MASK_MY_REWARD)) {
            topRight.setText(R.string.web_my_reward);
        } else if (isBtnSet(WebBtnIndex.BTN_MASK_SHARE) || isBtnSet(WebBtnIndex.BTN_MASK_EARN_SHARE)) {
            topRight.setText(R.string.web_share);
        } else if (isBtnSet(WebBtnIndex.BTN_MASK_MORE)) {
            topRight.setText(R.string.web_more);
        }
        hideRightBtn(btn == 0);
    }

    /**
     * 右上角按钮按H5传来的segue跳转
     */
    public void shownavrightbutton(GlobalPageSegue globalPageSegue) {
        if (globalPageSegue == null || Util.isEmpty(globalPageSegue.getRightTitle())) {
            hideRightBtn(true);
            return;
        }
        this.btn = 0;
        this.rightSegue = globalPageSegue;
        topRight.setText(globalPageSegue.getRightTitle());
        hideRightBtn(false);
    }

    private boolean isBtnSet(int mask) {
        return (btn & mask) == mask;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_toplayout_left) {
            back();
        } else if (id == R.id.common_toplayout_right) {
            rightClick();
        } else {
            super.onClick(v);
        }
    }

    private void rightClick() {
        if (rightSegue != null) {
            new WebViewNativeMethodController(this, webView).segueAppSpecifiedPages(rightSegue);
        } else if (isBtnSet(WebBtnIndex.BTN_MASK_MY_REWARD)) {
            CheckLoginTool.startActivity(this, MDLMyIncomeActivity.class);
        } else if (isBtnSet(WebBtnIndex.BTN_MASK_SHARE) || isBtnSet(WebBtnIndex.BTN_MASK_EARN_SHARE)) {
            sharePage();
        } else if (isBtnSet(WebBtnIndex.BTN_MASK_MORE)) {
            showMore();
        }
    }

    /**
     * 分享：H5通过toShare设置过内容时使用它，否则分享当前页面的标题与链接
     */
    private void sharePage() {
        if (WebViewNativeHelperController.INSTANCE.getShareMap() == null) {
            JSONObject share = new JSONObject();
            try {
                for (String[] row : ShareMappingConstants.ShareNameArray) {
                    JSONObject item = new JSONObject();
                    item.put("title", topTitle.getText().toString());
                    item.put("desc", topTitle.getText().toString());
                    item.put("link", webView.getUrl());
                    share.put(row[0], item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ShareUtil.directShare(this, null, share.toString());
            return;
        }
        ShareUtil.directShare(this, null, WebViewNativeHelperController.INSTANCE.getShareMap());
    }

    /**
     * 更多：刷新、复制链接、在浏览器中打开
     */
    private void showMore() {
        String[] items = getResources().getStringArray(R.array.web_more_items);
        D.show(this, null, items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String url = webView.getUrl();
                switch (which) {
                    case 0:
                        webView.reload();
                        break;
                    case 1:
                        if (!Util.isEmpty(url)) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
                            ToastUtil.show(BaseWebViewActivity.this, getString(R.string.web_copied));
                        }
                        break;
                    case 2:
                        if (!Util.isEmpty(url)) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    private void back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onDestroy() {
        WebViewNativeHelperController.INSTANCE.releaseShare();
        if (webView != null) {
            webView.unRegisterReceiver();
        }
        super.onDestroy();
    }
}
