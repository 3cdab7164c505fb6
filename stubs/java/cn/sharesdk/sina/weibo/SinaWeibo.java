/*
 * Stand-in for ShareSDK's built-in platform SinaWeibo (Sina Weibo). No client is reachable: share() records the content and
 * reports to the listener (see BuiltInPlatform).
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.BuiltInPlatform;

public class SinaWeibo extends BuiltInPlatform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 3;
    }
}
