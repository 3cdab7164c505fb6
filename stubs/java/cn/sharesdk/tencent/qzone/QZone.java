/*
 * Stand-in for ShareSDK's built-in platform QZone (Qzone). No client is reachable: share() records the content and
 * reports to the listener (see BuiltInPlatform).
 */
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.BuiltInPlatform;

public class QZone extends BuiltInPlatform {

    public static final String NAME = "QZone";

    public QZone(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 4;
    }
}
