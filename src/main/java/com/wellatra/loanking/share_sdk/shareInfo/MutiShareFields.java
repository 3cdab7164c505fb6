package com.wellatra.loanking.share_sdk.shareInfo;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;
import java.util.List;

/**
 * 多个平台的分享字段，各平台字段由ICustomShareFields填充
 */
public class MutiShareFields {
    private ICustomShareFields customShareFields = null;
    private HashMap<String, BaseShareFields> mutiMap = new HashMap<String, BaseShareFields>();

    public MutiShareFields(ICustomShareFields customShareFields) {
        this.customShareFields = customShareFields;
    }

    public void initData(List<Platform> platformList) {
        mutiMap.clear();
        if (platformList == null) {
            return;
        }
        for (Platform platform : platformList) {
            if (platform == null) {
                continue;
            }
            BaseShareFields fields = new BaseShareFields();
            customShareFields.setSelf(platform.getName(), fields);
            mutiMap.put(platform.getName(), fields);
        }
    }

    public HashMap<String, BaseShareFields> getMutiMap() {
        return mutiMap;
    }
}
