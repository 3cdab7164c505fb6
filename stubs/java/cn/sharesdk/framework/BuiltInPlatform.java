/*
 * Part of the ShareSDK stand-in (ShareSDK is not served): base of the built-in social platforms
 * (Wechat, WechatMoments, SinaWeibo, ...). No social client is reachable here, so share() checks the content,
 * records what was shared (getSharedHistory(), readable by a test) and reports to the listener on the main thread:
 * onComplete with the shared parameters, or onError when there is nothing to share.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class BuiltInPlatform extends Platform {

    private final List<HashMap<String, Object>> sharedHistory =
            Collections.synchronizedList(new ArrayList<HashMap<String, Object>>());

    protected BuiltInPlatform(Context context) {
        super(context);
    }

    @Override
    protected boolean checkAuthorize(int action, Object extra) {
        return action == ACTION_SHARE;
    }

    @Override
    public void share(ShareParams params) {
        final PlatformActionListener listener = getPlatformActionListener();
        final HashMap<String, Object> content = params == null ? new HashMap<String, Object>() : params.toMap();
        final boolean hasContent = notEmpty(content.get(ShareParams.TEXT)) || notEmpty(content.get(ShareParams.TITLE))
                || notEmpty(content.get(ShareParams.URL)) || notEmpty(content.get(ShareParams.TITLE_URL))
                || notEmpty(content.get(ShareParams.IMAGE_URL)) || notEmpty(content.get(ShareParams.IMAGE_PATH));
        if (hasContent) {
            sharedHistory.add(content);
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (hasContent) {
                    listener.onComplete(BuiltInPlatform.this, ACTION_SHARE, new HashMap<String, Object>(content));
                } else {
                    listener.onError(BuiltInPlatform.this, ACTION_SHARE,
                            new IllegalArgumentException("nothing to share on " + getName()));
                }
            }
        });
    }

    /** Every share this platform accepted, oldest first (each a copy of the ShareParams map). */
    public List<HashMap<String, Object>> getSharedHistory() {
        synchronized (sharedHistory) {
            return new ArrayList<HashMap<String, Object>>(sharedHistory);
        }
    }

    private static boolean notEmpty(Object value) {
        return value != null && String.valueOf(value).length() > 0;
    }
}
