/*
 * Builds a popup list menu and keeps it in step with the adapter that holds its entries. init
 * inflates a left-facing or downward layout depending on direction, fills the adapter with the two
 * default entries, and wraps it in a CustomPopupWindow whose dismissal is delayed by the animation
 * time. showDrawDownMenu shows the window beside an anchor and then plays a grow-and-fade-in
 * animation, and dismissal calls hiddenAnim through the before-dismiss hook. Each tap closes the
 * menu first, then routes by entry: the home entry notifies the listener and switches tabs,
 * entries without a login flag notify directly, and the rest go through CheckLoginTool. The public
 * edit methods change the adapter's list and then notify it.
 */
package com.wellatra.loanking.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.wellatra.loanking.R;
import com.wellatra.loanking.adapter.MoreMenuListAdapter;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.entities.MenuInfo;
import com.wellatra.loanking.module.login.CheckLoginTool;
import com.wellatra.loanking.utils.DensityUtil;

/**
 * 下拉弹出菜单
 */
public class MoreMenuListPopWindow {

    private View contentView;
    private Context context;
    private CustomPopupWindow menuPopupWindow;
    private OnItemClickListener onItemClickListener;
    private MoreMenuListAdapter moreMenuListAdapter;
    /**
     * The same milliseconds drive both animations and the window's dismiss delay, so the two
     * timings stay equal.
     */
    private final long ANIM_DURATION = 250;
    boolean direction;//窗口生成位置
    private boolean isFromMessageFragment;
    /**
     * Item names are compared with these by equals: the home name triggers tab navigation, and the
     * message name keeps the listener from firing after the login check.
     */
    private final String DEFAULT_MESSAGE_MENU_NAME = "消息", DEFAULT_HOME_MENU_NAME = "首页";

    public MoreMenuListPopWindow(Context context) {
        this.context = context;

        init();
    }

    public MoreMenuListPopWindow(Context context, boolean direction) {
        this.context = context;
        this.direction = direction;

        init();
    }

    public MoreMenuListPopWindow(Context context, boolean direction, boolean isFromMessageFragment) {
        this.context = context;
        this.direction = direction;
        this.isFromMessageFragment = isFromMessageFragment;

        init();
    }

    private void init() {
        // Casts the context to Activity, so passing any other kind of Context throws
        // ClassCastException here.
        moreMenuListAdapter = new MoreMenuListAdapter((Activity) context, isFromMessageFragment);
        if (direction) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_more_menu_left, null);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_more_menu, null);
        }

        ListView menuListView = (ListView) contentView.findViewById(R.id.menuListView);
        // The message-page style removes the dividers between rows.
        if (isFromMessageFragment) {
            menuListView.setDividerHeight(0);
        }
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Closing comes before routing, so every tap hides the menu, including one that
                // leads to login.
                dismissPopWin();
                final MenuInfo menuInfo = (MenuInfo) moreMenuListAdapter.getItem(position);
                if (menuInfo != null) {
                    // The home entry ignores isNeedLoginClick: it notifies the listener if one is
                    // set, then switches to the first tab.
                    if (DEFAULT_HOME_MENU_NAME.equals(menuInfo.getMenuName())) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(menuInfo.getMenuIconResId(), menuInfo.getMenuName(), position);
                        }
                        VkerApplication.getInstance().goToFirstTabPage();
                    } else {
                        if (!menuInfo.isNeedLoginClick()) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(menuInfo.getMenuIconResId(), menuInfo.getMenuName(), position);
                            }
                        } else {
                            // 消息弹窗页选项 做特殊处理
                            CheckLoginTool.startActivity(context, new Runnable() {

                                @Override
                                public void run() {
                                    // After the login check, the message entry never reaches the
                                    // listener, while every other login-gated entry does.
                                    if (!(DEFAULT_MESSAGE_MENU_NAME.equals(menuInfo.getMenuName())) && onItemClickListener != null) {
                                        onItemClickListener.onItemClick(menuInfo.getMenuIconResId(), menuInfo.getMenuName(), position);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });

        // Clearing first makes the list start as exactly the message entry followed by the home
        // entry.
        moreMenuListAdapter.getDataList().clear();
        appendDefaultMenu();
        menuListView.setAdapter(moreMenuListAdapter);

        // The width is a fixed 135 dp and the height wraps the list; DEFAULT_WIDTH_DP is a
        // constant, so declaring it lower down does not matter.
        menuPopupWindow = new CustomPopupWindow(contentView, DensityUtil.dp2px(context, DEFAULT_WIDTH_DP), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Style 0 turns off the window's own transition, so only the ObjectAnimator effects are
        // seen.
        menuPopupWindow.setAnimationStyle(0);
        // Gives the window a background drawable that has no bitmap, so it draws nothing behind
        // the list.
        menuPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        menuPopupWindow.setOutsideTouchable(true);
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setDelayDismiss(ANIM_DURATION);
        // The before-dismiss hook starts the shrink, and the delayed dismissal leaves it time to
        // run.
        menuPopupWindow.setOnDismissBeforeListener(new CustomPopupWindow.OnDismissBeforeListener() {

            @Override
            public void onDismissBefore() {
                hiddenAnim();
            }
        });
    }

    /**
     * The pivot is where the menu grows from: for the left layout it is 25 dp in from the left
     * edge, and otherwise 18 dp in from the right edge (117 dp on a 135 dp window), both along the
     * top.
     */
    private void showAnim() {
        if (direction) {
            contentView.setPivotX(DensityUtil.dp2px(context, 25));
            contentView.setPivotY(0f);
        } else {
            contentView.setPivotX(menuPopupWindow.getWidth() - DensityUtil.dp2px(context, 18));
            contentView.setPivotY(0f);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // Scales from 0 to full size and fades alpha from 0.2 to 1, all together over
        // ANIM_DURATION.
        animatorSet.playTogether(ObjectAnimator.ofFloat(contentView, "scaleX", 0f, 1f), ObjectAnimator.ofFloat(contentView, "scaleY", 0f, 1f), ObjectAnimator.ofFloat(contentView, "alpha", 0.2f, 1f));
        animatorSet.setDuration(ANIM_DURATION);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animatorSet.start();
    }

    private void hiddenAnim() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Reverses showAnim around the pivot that showAnim set, shrinking to 0 and fading to 0.2.
        animatorSet.playTogether(ObjectAnimator.ofFloat(contentView, "scaleX", 1f, 0f), ObjectAnimator.ofFloat(contentView, "scaleY", 1f, 0f), ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0.2f));
        animatorSet.setDuration(ANIM_DURATION);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animatorSet.start();
    }

    public void showDrawDownMenu(View viewGroup) {
        // The default x of 94 dp moves the downward menu that far left of the anchor's left edge.
        showDrawDownMenu(viewGroup, 94);
    }

    public void showDrawDownMenu(View viewGroup, int x) {
        if (direction) {
            // Both branches lift the menu by the anchor's height divided by 3.9; for a 50 px
            // anchor, -(50/3.9) = -12.82, which the int cast truncates to -12. The left layout
            // also shifts right by 10 px.
            menuPopupWindow.showAsDropDown(viewGroup, 10, (int) -(viewGroup.getMeasuredHeight() / 3.9f));
        } else {
            menuPopupWindow.showAsDropDown(viewGroup, -DensityUtil.dp2px(context, x), (int) -(viewGroup.getMeasuredHeight() / 3.9f));
        }
        // The animation starts after showAsDropDown, once contentView is inside the shown window.
        showAnim();
    }

    public void dismissPopWin() {
        if (menuPopupWindow != null) {
            menuPopupWindow.dismiss();
        }
    }

    private final int DEFAULT_WIDTH_DP = 135;

    private void appendDefaultMenu() {
        if (moreMenuListAdapter != null) {
            moreMenuListAdapter.getDataList().add(new MenuInfo(R.drawable.zwtx, DEFAULT_MESSAGE_MENU_NAME));
            moreMenuListAdapter.getDataList().add(new MenuInfo(R.drawable.zwtx, DEFAULT_HOME_MENU_NAME, false));
        }
    }

    /**
     * Out-of-range positions are clamped rather than thrown: with 2 items, position 5 appends at
     * index 2 and position -1 inserts at index 0.
     */
    public void addMenu(int position, int iconResId, String menuName, boolean isNeedLoginClick) {
        if (moreMenuListAdapter != null) {
            if (position >= moreMenuListAdapter.getCount()) {
                moreMenuListAdapter.getDataList().add(new MenuInfo(iconResId, menuName, isNeedLoginClick));
            } else if (position <= 0) {
                moreMenuListAdapter.getDataList().add(0, new MenuInfo(iconResId, menuName, isNeedLoginClick));
            } else {
                moreMenuListAdapter.getDataList().add(position, new MenuInfo(iconResId, menuName, isNeedLoginClick));
            }
            moreMenuListAdapter.notifyDataSetChanged();
        }
    }

    public void replaceMenu(int position, int iconResId, String menuName) {
        replaceMenu(position, iconResId, menuName, true);
    }

    /**
     * An in-range position overwrites that entry. On an empty list, position 0 equals the count
     * and appends, so the set(0) branch is reached only when an item exists.
     */
    public void replaceMenu(int position, int iconResId, String menuName, boolean isNeedLoginClick) {
        if (moreMenuListAdapter != null) {
            if (position >= moreMenuListAdapter.getCount()) {
                moreMenuListAdapter.getDataList().add(new MenuInfo(iconResId, menuName, isNeedLoginClick));
            } else if (position <= 0) {
                moreMenuListAdapter.getDataList().set(0, new MenuInfo(iconResId, menuName, isNeedLoginClick));
            } else {
                moreMenuListAdapter.getDataList().set(position, new MenuInfo(iconResId, menuName, isNeedLoginClick));
            }
            moreMenuListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Always appends with the given login flag and refreshes the list.
     */
    public void addMenu(int iconResId, String menuName, boolean isNeedLoginClick) {
        if (moreMenuListAdapter != null) {
            moreMenuListAdapter.getDataList().add(new MenuInfo(iconResId, menuName, isNeedLoginClick));
            moreMenuListAdapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unused")
    private void delMessageMenu() {
        delByMenuName(DEFAULT_MESSAGE_MENU_NAME);
    }

    @SuppressWarnings("unused")
    private void delHomeMenu() {
        delByMenuName(DEFAULT_HOME_MENU_NAME);
    }

    /**
     * Removes only the first entry whose name matches, and a null name removes nothing. The loop
     * breaks right after the removal, so the shifted indices are never read. The adapter is
     * notified even when nothing matched.
     */
    public void delByMenuName(String menuName) {
        if (moreMenuListAdapter != null) {
            int count = moreMenuListAdapter.getCount();
            for (int i = 0; i < count; i++) {
                MenuInfo menuInfo = (MenuInfo) moreMenuListAdapter.getItem(i);
                if (menuInfo != null) {
                    if (menuName != null && menuName.equals(menuInfo.getMenuName())) {
                        moreMenuListAdapter.getDataList().remove(menuInfo);
                        break;
                    }
                }
            }
            moreMenuListAdapter.notifyDataSetChanged();
        }
    }

    public void setMenuTxtColor(int txtColorResId) {
        if (moreMenuListAdapter != null) {
            moreMenuListAdapter.setTxtColorResId(txtColorResId);
            moreMenuListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Also removes the two default entries, so later additions start from an empty list.
     */
    public void clearMenu() {
        if (moreMenuListAdapter != null) {
            moreMenuListAdapter.getDataList().clear();
            moreMenuListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the count only on the first entry named as the message entry, and does nothing if that
     * entry has been deleted.
     */
    public void showNewMsgTip(String msgCount) {
        if (moreMenuListAdapter != null) {
            int count = moreMenuListAdapter.getCount();
            for (int i = 0; i < count; i++) {
                MenuInfo menuInfo = (MenuInfo) moreMenuListAdapter.getItem(i);
                if (menuInfo != null) {
                    if (DEFAULT_MESSAGE_MENU_NAME.equals(menuInfo.getMenuName())) {
                        menuInfo.setCount(msgCount);
                        moreMenuListAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Called with the tapped entry's icon, name and its list position at the moment of the tap.
     */
    public interface OnItemClickListener {

        void onItemClick(int iconResId, String menuName, int position);
    }
}
