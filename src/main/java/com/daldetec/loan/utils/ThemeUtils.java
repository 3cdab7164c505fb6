/*
 * Tints view backgrounds or drawables with a primary color kept in preferences under
 * "primary_color"; with no stored color, nothing changes.
 */
package com.daldetec.loan.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;

import com.daldetec.maf.utils.PrefsUtils;

public class ThemeUtils {
    public static void applyTint(View targetView, boolean withState) {
        if (targetView != null) {
            tintDrawable(targetView.getContext(), targetView.getBackground(), withState);
        }
    }

    public static void tintDrawable(Context ctx, Drawable drawable, boolean withState) {
        String color = getPrimaryColor(ctx);
        if (color != null && drawable != null) {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as
            // anything that is neither a # color nor a known color name.
            int tintInt = Color.parseColor(color);
            if (withState) {
                // In the state list, the first state set gets the color at alpha 238 of 255, and
                // the empty set matches every other state with the plain color.
                DrawableCompat.setTintList(drawable, new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{Color.argb(238, Color.red(tintInt), Color.green(tintInt), Color.blue(tintInt)), tintInt}));
            } else {
                DrawableCompat.setTint(drawable, tintInt);
            }
        }
    }

    @Nullable
    public static String getPrimaryColor(Context ctx) {
        // Read through the application context, so every caller sees the same stored value.
        return PrefsUtils.getString(ctx.getApplicationContext(), "primary_color", null);
    }
}
