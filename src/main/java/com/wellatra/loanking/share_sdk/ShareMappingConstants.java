package com.wellatra.loanking.share_sdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.friends.Yixin;
import cn.sharesdk.yixin.moments.YixinMoments;

import com.wellatra.loanking.share_sdk.links.Link;
import com.wellatra.loanking.share_sdk.multiImage.MultiPicture;
import com.wellatra.loanking.share_sdk.qrcode.GreenQRCode;
import com.wellatra.loanking.share_sdk.qrcode.QRCode;

/**
 * H5分享渠道与ShareSDK平台的对应关系
 */
public class ShareMappingConstants {

    /**
     * 每行：{H5渠道key, 分享面板显示名, ShareSDK平台名}，顺序即分享面板中的顺序
     */
    public static String[][] ShareNameArray = new String[][]{
            {"weixin", "微信好友", Wechat.NAME},
            {"timeline", "朋友圈", WechatMoments.NAME},
            {"weibo", "新浪微博", SinaWeibo.NAME},
            {"qzone", "QQ空间", QZone.NAME},
            {"qq", "QQ好友", QQ.NAME},
            {"qweibo", "腾讯微博", TencentWeibo.NAME},
            {"yixin", "易信", Yixin.NAME},
            {"ytimeline", "易信朋友圈", YixinMoments.NAME},
            {"renren", "人人网", Renren.NAME},
            {"message", "短信", ShortMessage.NAME},
            {"copy", "复制链接", Link.NAME},
            {"qrcode", "二维码", QRCode.NAME},
            {"greenqrcode", "邀请二维码", GreenQRCode.NAME},
            {"multipicture", "多图分享", MultiPicture.NAME},
    };

    /**
     * 根据平台名获取H5渠道key
     */
    public static String getKeyByPlatform(String platformName) {
        if (platformName != null) {
            for (String[] row : ShareNameArray) {
                if (platformName.equals(row[2])) {
                    return row[0];
                }
            }
        }
        return null;
    }

    public static String getKeyByPlatform(Platform platform) {
        return platform == null ? null : getKeyByPlatform(platform.getName());
    }

    /**
     * 根据H5渠道key获取平台名
     */
    public static String getPlatformByKey(String key) {
        if (key != null) {
            for (String[] row : ShareNameArray) {
                if (key.equals(row[0])) {
                    return row[2];
                }
            }
        }
        return null;
    }

    /**
     * 根据平台名获取分享面板中的显示名
     */
    public static String getTitleByPlatform(String platformName) {
        if (platformName != null) {
            for (String[] row : ShareNameArray) {
                if (platformName.equals(row[2])) {
                    return row[1];
                }
            }
        }
        return platformName;
    }
}
