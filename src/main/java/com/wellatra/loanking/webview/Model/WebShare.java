/*
 * Share model pairing picture info with a map of share entries keyed by string.
 */
package com.wellatra.loanking.webview.Model;

import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;

import java.util.HashMap;

public class WebShare extends BaseObject {
    private PictureInfo info = null;
    /**
     * Null until set; the getter returns this same map instance.
     */
    private HashMap<String, WebViewShare> share = null;

    public PictureInfo getInfo() {
        return info;
    }

    public void setInfo(PictureInfo info) {
        this.info = info;
    }

    public HashMap<String, WebViewShare> getShare() {
        return share;
    }

    public void setShare(HashMap<String, WebViewShare> share) {
        this.share = share;
    }
}
