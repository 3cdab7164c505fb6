package com.wellatra.loanking.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 角标/小红点：默认隐藏；指定目标View时，角标叠加在目标View的某个角上
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private static final long ANIM_DURATION = 200;

    private View target;
    private int badgeWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int badgeHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeMarginH;
    private int badgeMarginV;
    private String backgroundUrl;

    public BadgeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
    }

    /**
     * @param target 角标所在的目标View
     */
    public BadgeView(Context context, View target, int width, int height) {
        this(context);
        this.target = target;
        this.badgeWidth = width;
        this.badgeHeight = height;
        if (target != null) {
            attachToTarget(target);
        }
    }

    //把目标View包进一个FrameLayout，角标叠加在其上
    private void attachToTarget(View target) {
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        group.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        group.addView(container, index, lp);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
        applyLayoutParams();
    }

    private void applyLayoutParams() {
        if (target == null) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(badgeWidth, badgeHeight);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(badgeMarginH, 0, 0, badgeMarginV);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, badgeMarginH, badgeMarginV);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
                break;
        }
        setLayoutParams(lp);
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyLayoutParams();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        this.badgeMarginH = horizontal;
        this.badgeMarginV = vertical;
        applyLayoutParams();
    }

    /**
     * 用网络图片作为角标背景
     */
    public void setBackgroudWithUrl(String url) {
        backgroundUrl = url;
        if (TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null && imageUri.equals(backgroundUrl)) {
                    setBackgroundDrawable(new BitmapDrawable(getResources(), loadedImage));
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    public boolean isBadgeViewShow() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        show(false);
    }

    public void show(boolean animate) {
        if (animate) {
            AlphaAnimation anim = new AlphaAnimation(0f, 1f);
            anim.setDuration(ANIM_DURATION);
            startAnimation(anim);
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        hide(false);
    }

    public void hide(boolean animate) {
        if (animate) {
            AlphaAnimation anim = new AlphaAnimation(1f, 0f);
            anim.setDuration(ANIM_DURATION);
            startAnimation(anim);
        }
        setVisibility(View.GONE);
    }
}
