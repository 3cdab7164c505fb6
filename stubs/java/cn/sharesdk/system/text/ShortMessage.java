/*
 * Stand-in for ShareSDK's built-in platform ShortMessage (text message). No client is reachable: share() records the content and
 * reports to the listener (see BuiltInPlatform).
 */
package cn.sharesdk.system.text;

import android.content.Context;

import cn.sharesdk.framework.BuiltInPlatform;

public class ShortMessage extends BuiltInPlatform {

    public static final String NAME = "ShortMessage";

    public ShortMessage(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 10;
    }
}
