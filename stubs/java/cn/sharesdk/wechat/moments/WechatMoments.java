/*
 * Stand-in for ShareSDK's built-in platform WechatMoments (WeChat moments). No client is reachable: share() records the content and
 * reports to the listener (see BuiltInPlatform).
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.BuiltInPlatform;

public class WechatMoments extends BuiltInPlatform {

    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 2;
    }
}
