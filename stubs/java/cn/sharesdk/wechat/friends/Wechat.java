/*
 * Stand-in for ShareSDK's built-in platform Wechat (WeChat friends). No client is reachable: share() records the content and
 * reports to the listener (see BuiltInPlatform).
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.BuiltInPlatform;

public class Wechat extends BuiltInPlatform {

    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 1;
    }
}
