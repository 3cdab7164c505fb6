/*
 * Wraps a web view inside a dialog for a given Activity. The constructor builds the dialog, picks
 * its layout and installs a page client; callers then load content through getWebView() and
 * control visibility with show() and dismiss(). In the rounded variant, a loading panel is shown
 * while a page loads and hidden when it finishes.
 */
package com.wellatra.loanking.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.wellatra.loanking.R;
import com.wellatra.loanking.webview.View.MdAppWebView;

public class WebViewDialog {

    private Activity activity;
    private Dialog dialog;
    private MdAppWebView webView;
    private boolean isRoundBg = false;
    private LinearLayout loading = null;

    public WebViewDialog(Activity activity) {
        this.activity = activity;
        init();
    }

    public WebViewDialog(Activity activity, boolean isRoundBg) {
        this.activity = activity;
        // isRoundBg has to be assigned before init() runs, because init() reads it to choose the
        // layout.
        this.isRoundBg = isRoundBg;
        init();
    }

    private void init() {
        dialog = new Dialog(activity, R.style.Dialog);
        if(isRoundBg) {
            dialog.setContentView(R.layout.fxfd_login_webview);
            // Only the rounded layout is searched for a loading view; with the plain layout,
            // loading stays null, which is why both page callbacks test it before use.
            loading = (LinearLayout)dialog.findViewById(R.id.loading);
        } else {
            dialog.setContentView(R.layout.dialog_webview);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        webView = (MdAppWebView) dialog.findViewById(R.id.dialog_webView);
        if (isRoundBg) {
            // A zero colour plus zero background alpha makes the web view transparent, so the
            // rounded dialog background shows through.
            webView.setBackgroundColor(0);
            webView.getBackground().setAlpha(0);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(loading!=null){
                    loading.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(loading!=null){
                    loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        });
    }

    public MdAppWebView getWebView() {
        return webView;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        // These guards make show() and dismiss() idempotent: a repeated call does nothing when the
        // dialog is already in the requested state.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
