package com.wellatra.loanking.webview.IWebView;

/**
 * 界面生命周期
 */
public interface IWebViewLife {

    /**
     * 设置界面显示前的参数
     */
    void afterInitSetting();

    /**
     * 设置webviewclient
     */
    void setWebViewClient();

    /**
     * 界面加载前的操作
     *
     * @param url
     */
    void willLoading(String url);
}
