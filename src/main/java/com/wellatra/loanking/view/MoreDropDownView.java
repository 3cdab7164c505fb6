/*
 * Shows a tappable "more" icon with a small red dot badge and opens a MoreMenuListPopWindow
 * anchored to that icon when the layout is tapped. Layout attributes choose the icon, whether the
 * menu opens to the left, and whether the menu uses the message-page style. The direction and
 * style are handed to the popup once, when it is constructed in init. The menu-editing and
 * listener methods pass straight through to the popup. They do nothing when the popup was never
 * built, as in layout-editor preview.
 */
package com.wellatra.loanking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellatra.loanking.R;
import com.wellatra.loanking.utils.DensityUtil;

import java.util.HashMap;

/**
 * 顶部下拉菜单
 */
public class MoreDropDownView extends RelativeLayout {

    /**
     * Built only outside edit mode, so it stays null in the preview; every forwarding method
     * checks for that.
     */
    private MoreMenuListPopWindow moreMenuListPopWindow;
    /**
     * disabledBubbleTip sets this to null, after which showBubble and hideBubble do nothing.
     */
    private BadgeView newMsgBadgeView;
    private ImageView iconImgView;
    /**
     * The popup reads this only in its constructor, so changing it after init has no effect on the
     * menu.
     */
    boolean direction;//默认向下，true向左
    boolean isFromMessageFragment = false;

    private String pageName;
    private HashMap<String, String> map;

    /**
     * Without attributes, direction and isFromMessageFragment stay false and the default icon is
     * used.
     */
    public MoreDropDownView(Context context) {
        super(context);

        init();
    }

    public MoreDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This has to run before init, because init passes direction and isFromMessageFragment to
        // the popup and applies iconResId.
        initAttrs(attrs);
        init();
    }

    public MoreDropDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttrs(attrs);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        registerReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        unReceiver();
    }

    private void initAttrs(AttributeSet attrs) {
        // Indices 0, 1 and 2 depend on the attribute order in the moreDropDownView styleable, so
        // reordering the declaration changes which value each index reads.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.moreDropDownView);
        // 属性顺序：图标、方向、是否来自消息页
        iconResId = typedArray.getResourceId(0, DEFAULT_ICON_RES_ID);
        direction = typedArray.getBoolean(1, false);
        isFromMessageFragment = typedArray.getBoolean(2, false);
        typedArray.recycle();
    }

    /**
     * Field initializers run after super() but before the constructor body, so iconResId already
     * holds this default when initAttrs uses it as the fallback.
     */
    private final int DEFAULT_ICON_RES_ID = R.drawable.icon_more_menu;
    private int iconResId = DEFAULT_ICON_RES_ID;

    private void init() {
        // Skips building children and the popup in the layout editor, leaving the view empty
        // there.
        if (!isInEditMode()) {
            moreMenuListPopWindow = new MoreMenuListPopWindow(getContext(), direction, isFromMessageFragment);

            iconImgView = new ImageView(getContext());
            iconImgView.setImageResource(this.iconResId);
            iconImgView.setContentDescription("更多");
            iconImgView.setScaleType(ImageView.ScaleType.CENTER);
            // The 45×50 dp minimum makes the touch area larger than the icon, and CENTER scaling
            // keeps the image at its own size inside it.
            iconImgView.setMinimumWidth(DensityUtil.dp2px(getContext(), 45));
            iconImgView.setMinimumHeight(DensityUtil.dp2px(getContext(), 50));
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            addView(iconImgView, params);

            // A 7 dp square dot with 1 px text, so the badge shows as a plain red dot rather than
            // a readable count.
            int bubbleWH = DensityUtil.dp2px(getContext(), 7);
            newMsgBadgeView = new BadgeView(getContext(), iconImgView, bubbleWH, bubbleWH);
            newMsgBadgeView.setBadgePosition(2);
            newMsgBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
            newMsgBadgeView.setBadgeMargin(DensityUtil.dp2px(getContext(), 6), DensityUtil.dp2px(getContext(), 13));
            newMsgBadgeView.setBackgroundResource(R.drawable.badgeview_red_background);
            newMsgBadgeView.setGravity(Gravity.CENTER);

            // The listener sits on the whole layout, and the plain ImageView does not take clicks,
            // so a tap anywhere in the container opens the menu.
            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    showMenu();
                }
            });
        }
    }

    /**
     * Changes only the shown image, while the iconResId field keeps the value from the attributes.
     */
    public void setIcon(int resId) {
        if (iconImgView != null) {
            iconImgView.setImageResource(resId);
        }
    }

    private void registerReceiver() {
    }

    private void unReceiver() {
    }

    /**
     * Hides the badge and drops it for good, so a later showBubble cannot bring it back.
     */
    public void disabledBubbleTip() {
        unReceiver();

        if (newMsgBadgeView != null) {
            newMsgBadgeView.hide();
            newMsgBadgeView = null;

        }
    }

    public void showMenu() {
        if (moreMenuListPopWindow != null) {
            // The icon is the anchor, so the popup's offsets are measured from the icon rather
            // than from this layout.
            moreMenuListPopWindow.showDrawDownMenu(this.iconImgView);
        }
    }

    /**
     * Defaults isNeedLoginClick to true, which sends the item's tap through the login check.
     */
    public void replaceMenu(int position, int iconResId, String menuName) {
        replaceMenu(position, iconResId, menuName, true);
    }

    public void replaceMenu(int position, int iconResId, String menuName, boolean isNeedLoginClick) {
        if (moreMenuListPopWindow != null) {
            moreMenuListPopWindow.replaceMenu(position, iconResId, menuName, isNeedLoginClick);
        }
    }

    public void addMenu(int iconResId, String menuName) {
        if (moreMenuListPopWindow != null) {
            moreMenuListPopWindow.addMenu(iconResId, menuName, true);
        }
    }

    public void addMenu(int iconResId, String menuName, boolean isNeedLoginClick) {
        if (moreMenuListPopWindow != null) {
            moreMenuListPopWindow.addMenu(iconResId, menuName, isNeedLoginClick);
        }
    }

    /**
     * The popup clamps position: 0 or below inserts at the front, and the current count or above
     * appends.
     */
    public void addMenu(int position, int iconResId, String menuName) {
        if (moreMenuListPopWindow != null) {
            moreMenuListPopWindow.addMenu(position, iconResId, menuName, true);
        }
    }

    public void addMenu(int position, int iconResId, String menuName, boolean isNeedLoginClick) {
        if (moreMenuListPopWindow != null) {
            moreMenuListPopWindow.addMenu(position, iconResId, menuName, isNeedLoginClick);
        }
    }

    public void clearMenu() {
        if (moreMenuListPopWindow != null) {
            moreMenuListPopWindow.clearMenu();
        }
    }

    public void setMenuTxtColor(int txtColorResId) {
        if (moreMenuListPopWindow != null) {
            moreMenuListPopWindow.setMenuTxtColor(txtColorResId);
        }
    }

    public void setOnItemClickListener(MoreMenuListPopWindow.OnItemClickListener onItemClickListener) {
        if (moreMenuListPopWindow != null) {
            moreMenuListPopWindow.setOnItemClickListener(onItemClickListener);
        }
    }

    public void hideBubble() {
        if (newMsgBadgeView != null)
            newMsgBadgeView.hide();
    }

    public void showBubble() {
        if (newMsgBadgeView != null)
            newMsgBadgeView.show();
    }

    public void delMenuByName(String menuName) {
        if (moreMenuListPopWindow != null) {
            moreMenuListPopWindow.delByMenuName(menuName);
        }
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageName(String pageName, HashMap<String, String> map) {
        this.map = map;
        this.pageName = pageName;
    }

}
