package com.daldetec.loan.ESB;

import com.android.volley.toolbox.HurlStack;

import javax.net.ssl.SSLSocketFactory;

/**
 * RequestManager 的 HTTP 栈：https 连接使用证书校验的 SocketFactory（为 null 时用系统默认）
 */
class SslHurlStack extends HurlStack {
    final RequestManager client;

    SslHurlStack(RequestManager client, UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter, sslSocketFactory);
        this.client = client;
    }
}
