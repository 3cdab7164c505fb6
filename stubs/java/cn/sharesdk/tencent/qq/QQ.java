/*
 * Stand-in for ShareSDK's built-in platform QQ (QQ friends). No client is reachable: share() records the content and
 * reports to the listener (see BuiltInPlatform).
 */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.BuiltInPlatform;

public class QQ extends BuiltInPlatform {

    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 5;
    }
}
