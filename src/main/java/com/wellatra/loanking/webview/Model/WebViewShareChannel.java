/*
 * Returns a share channel name by its position in a fixed list.
 */
package com.wellatra.loanking.webview.Model;

import java.io.Serializable;

public class WebViewShareChannel implements Serializable {
    private static final String[] shareChannel = new String[]{"weixin", "timeline", "weibo", "qzone", "qq", "qweibo", "yixin", "ytimeline",
            "renren", "message", "copy", "qrcode"};

    /**
     * 获取分享渠道
     */
    public static String getChannelByIndex(int index) {
        String channel = null;
        // Index 0 gives "weixin"; negative or 12 and above give null.
        if (index >= 0 && index < shareChannel.length) {
            channel = shareChannel[index];
        }
        return channel;
    }
}
