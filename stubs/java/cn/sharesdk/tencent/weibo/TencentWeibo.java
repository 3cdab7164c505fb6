/*
 * Stand-in for ShareSDK's built-in platform TencentWeibo (Tencent Weibo). No client is reachable: share() records the content and
 * reports to the listener (see BuiltInPlatform).
 */
package cn.sharesdk.tencent.weibo;

import android.content.Context;

import cn.sharesdk.framework.BuiltInPlatform;

public class TencentWeibo extends BuiltInPlatform {

    public static final String NAME = "TencentWeibo";

    public TencentWeibo(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 6;
    }
}
