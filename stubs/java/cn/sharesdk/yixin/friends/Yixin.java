/*
 * Stand-in for ShareSDK's built-in platform Yixin (Yixin friends). No client is reachable: share() records the content and
 * reports to the listener (see BuiltInPlatform).
 */
package cn.sharesdk.yixin.friends;

import android.content.Context;

import cn.sharesdk.framework.BuiltInPlatform;

public class Yixin extends BuiltInPlatform {

    public static final String NAME = "Yixin";

    public Yixin(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 7;
    }
}
