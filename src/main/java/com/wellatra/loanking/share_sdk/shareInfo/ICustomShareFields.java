/*
 * Contract for a share source: setSelf fills one platform's fields, and getMutiMap returns fields
 * shared across platforms.
 */
package com.wellatra.loanking.share_sdk.shareInfo;

import java.util.HashMap;

public interface ICustomShareFields {
    public void setSelf(String plName, BaseShareFields baseShareFields);

    /**
     * 获取多个平台分享时共有的字段
     */
    public HashMap<String, BaseShareFields> getMutiMap();

}
