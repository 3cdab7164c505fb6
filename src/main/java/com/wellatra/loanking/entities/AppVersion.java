package com.wellatra.loanking.entities;

import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;

/**
 * 版本更新信息
 */
public class AppVersion extends BaseObject {

    private String message;        // 更新标题
    private String update_desc;    // 更新说明
    private String download_url;   // 安装包地址

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
