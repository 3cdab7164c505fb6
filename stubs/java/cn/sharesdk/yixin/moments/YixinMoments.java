/*
 * Stand-in for ShareSDK's built-in platform YixinMoments (Yixin moments). No client is reachable: share() records the content and
 * reports to the listener (see BuiltInPlatform).
 */
package cn.sharesdk.yixin.moments;

import android.content.Context;

import cn.sharesdk.framework.BuiltInPlatform;

public class YixinMoments extends BuiltInPlatform {

    public static final String NAME = "YixinMoments";

    public YixinMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 8;
    }
}
