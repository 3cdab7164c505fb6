/*
 * Stand-in for ShareSDK's PlatformActionListener (ShareSDK is not served).
 * Told how an action (Platform.ACTION_SHARE) on a platform ended.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
