package com.wellatra.loanking.webview.Model;

import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;

/**
 * H5复制到剪贴板的内容 {type, data}
 */
public class WebViewClipBoard extends BaseObject {
    private String type = null;
    private String data = null;

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
