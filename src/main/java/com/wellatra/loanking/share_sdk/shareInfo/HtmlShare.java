/*
 * Fills one platform's share fields from web-page share data, looked up by that platform's mapping
 * key. The constructor keeps the share map and builds a MutiShareFields that holds this object,
 * then calls initData with the platform list. The map is assigned before initData runs, so it is
 * already set if fields are filled during that call. setSelf, the interface hook, passes straight
 * to setShareInfo.
 */
package com.wellatra.loanking.share_sdk.shareInfo;

import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.share_sdk.ShareMappingConstants;
import com.wellatra.loanking.share_sdk.links.Link;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.loanking.webview.Model.WebViewShare;

import java.util.HashMap;
import java.util.List;

public class HtmlShare implements ICustomShareFields {
    private MutiShareFields mutiFields = null;
    private HashMap<String, WebViewShare> shareMap = null;

    public HtmlShare(List<Platform> platformList, HashMap<String, WebViewShare> shareMap) {
        this.shareMap = shareMap;
        mutiFields = new MutiShareFields(this);
        mutiFields.initData(platformList);
    }

    @Override
    public void setSelf(String platformName, BaseShareFields baseShareFields) {
        //单独增加各平台各字段数据
        setShareInfo(platformName, baseShareFields);
    }

    @Override
    public HashMap<String, BaseShareFields> getMutiMap() {
        return mutiFields.getMutiMap();
    }

    /**
     * Leaves baseShareFields untouched when the map has no entry for the platform's key.
     */
    public void setShareInfo(String plformName, BaseShareFields baseShareFields) {
        String key = ShareMappingConstants.getKeyByPlatform(plformName);
        WebViewShare share = shareMap.get(key);
        if (share != null) {
            String baseUrl = VkerApplication.getInstance().getConfig().getH5_base_url();
            //基础参数信息
            String title = share.getTitle() == null ? "" : share.getTitle();//标题
            String content = share.getDesc() == null ? "" : share.getDesc();//文本信息
            // A link without "http" anywhere is treated as relative and prefixed with the H5 base
            // URL, so "/a" becomes base URL + "/a". A null link gives "".
            String url = share.getLink() != null ? (share.getLink().contains("http") ? share.getLink() : baseUrl + share.getLink()) : "";
            // An empty image URL gives null rather than "", which triggers the app-logo fallback
            // below.
            String imgUrl = !Util.isEmpty(share.getImgUrl()) ? (share.getImgUrl().contains("http") ? share.getImgUrl() : baseUrl + share.getImgUrl()) : null;
            GlobalPageSegue globalPageSegue = share.getGlobalPageSegue();

            //对各个平台的分享字段进行处理，不同平台拼接的文本信息不一样
            if (SinaWeibo.NAME.equals(plformName) || TencentWeibo.NAME.equals(plformName)) {
                content = title + url;
            } else if (ShortMessage.NAME.equals(plformName) || Link.NAME.equals(plformName)) {
                content = content + url;
            }
            // Empty values never overwrite a field, so defaults already in baseShareFields
            // survive.
            if (!Util.isEmpty(title)) {
                baseShareFields.setTitle(title);
                baseShareFields.setSubTitle(title);
            }
            if (!Util.isEmpty(content)) {
                baseShareFields.setText(content);
            }
            if (!Util.isEmpty(url)) {
                baseShareFields.setTitleUrl(url);
                baseShareFields.setUrl(url);
            }
            // Set unconditionally, so a null segue clears any earlier value.
            baseShareFields.setGlobalPageSegue(globalPageSegue);
            if (imgUrl == null) {
                setAppLogo(baseShareFields);
            } else {
                baseShareFields.setImageUrl(imgUrl);
            }

            //有本地图片路径时设置图片地址
            if (!Util.isEmpty(share.getImagePath())) {
                baseShareFields.setImagePath(share.getImagePath());
            }
        }
    }

    /**
     * 设置默认的图片
     */
    private void setAppLogo(BaseShareFields baseShareFields) {
        // Only the path is set. Whether the file exists at that external-storage location is not
        // checked here.
        String dir = Environment.getExternalStorageDirectory() + "/vker/images/loanking_applogo.jpg";
        baseShareFields.setImagePath(dir);
    }
}
