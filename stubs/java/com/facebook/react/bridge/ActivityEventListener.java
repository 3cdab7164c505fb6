/*
 * Stand-in for React Native's ActivityEventListener (React Native needs its native JS engine, not available here).
 * Hears activity results and new intents forwarded by the host through ReactInstanceManager.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
