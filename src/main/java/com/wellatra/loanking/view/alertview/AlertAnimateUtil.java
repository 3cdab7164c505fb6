/*
 * Maps an alert's gravity to its enter or exit animation resource: bottom alerts slide, centered
 * alerts fade.
 */
package com.wellatra.loanking.view.alertview;

import android.view.Gravity;

import com.wellatra.loanking.R;

public class AlertAnimateUtil {
    private static final int INVALID = -1;

    static int getAnimationResource(int mGravity, boolean isInAnimation) {
        // The gravity must equal BOTTOM or CENTER exactly, so a combined value such as BOTTOM |
        // CENTER_HORIZONTAL matches neither case.
        switch (mGravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.push_up_in_p : R.anim.push_down_out_p;
            case Gravity.CENTER:
                return isInAnimation ? R.anim.fade_in_center_alert : R.anim.fade_out_center_alert;
        }
        // Any other gravity yields -1 rather than an animation resource id.
        return INVALID;
    }
}
