/*
 * Stand-in for ShareSDK's CustomPlatform (ShareSDK is not served).
 * Base of the app's own share targets (QR code, copy link, multi picture...): registered with
 * ShareSDK.registerPlatform(Class), created through their (Context) constructor; their share() is the app's code.
 */
package cn.sharesdk.framework;

import android.content.Context;

public abstract class CustomPlatform extends Platform {

    public CustomPlatform(Context context) {
        super(context);
    }
}
