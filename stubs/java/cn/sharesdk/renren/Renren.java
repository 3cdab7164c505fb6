/*
 * Stand-in for ShareSDK's built-in platform Renren (Renren). No client is reachable: share() records the content and
 * reports to the listener (see BuiltInPlatform).
 */
package cn.sharesdk.renren;

import android.content.Context;

import cn.sharesdk.framework.BuiltInPlatform;

public class Renren extends BuiltInPlatform {

    public static final String NAME = "Renren";

    public Renren(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 9;
    }
}
