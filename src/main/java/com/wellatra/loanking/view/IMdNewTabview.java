/*
 * Builds a horizontal bottom tab bar from navigation data read through GlobalSimpleDB, with one
 * equal-width item per entry. Each item has a TabManager that keeps its settings and its badge,
 * icon and title views. Every selection goes through tabChange, whether it comes from a click,
 * onAttachedToWindow, activeTabChange, goHomePage or goWithPriority. tabChange notifies the
 * OnTabChangeListener, paints the new tab in its focus colour and icon, restores the previous tab
 * and records the new one. tabChange does nothing while no listener is set, so
 * setOnTabChangeListener must be called before attachment for the first tab to be selected.
 */
package com.wellatra.loanking.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.database.GlobalSimpleDB;
import com.wellatra.loanking.entities.HomeBottomNav;
import com.wellatra.loanking.module.login.CheckLoginTool;
import com.wellatra.loanking.utils.ImageLoaderUtil;
import com.wellatra.loanking.utils.L;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.utils.ViewUtils;

/**
 * 底部导航栏
 */
public class IMdNewTabview extends LinearLayout {
    /**
     * 主页
     */
    public static final String TAB_CONTAIN_HOME = "MDLMain";
    /**
     * This key, TAB_CONTAIN_EARN and TAB_CONTAIN_HTML are the three for which tabChange passes the
     * tab's webUrl to the listener; every other tab gets null.
     */
    public static final String TAB_CONTAIN_FORUN = "MDLBBS";
    /**
     * 赚钱神器
     */
    public static final String TAB_CONTAIN_EARN = "MDLMakeMoney";
    /**
     * 我的
     */
    public static final String TAB_CONTAIN_MY = "MDLMine";
    /**
     * 搜索
     * */
    public static final String TAB_CONTAIN_SEARCH = "MDLSearch";
    public static final String TAB_CONTAIN_HTML = "MDLHtml";

    /**
     * Fallback title colour for an unselected tab with no fontColor, and the value getColor
     * returns when a colour string cannot be parsed.
     */
    private final String defaultFontColor = "#767676";
    /**
     * Fallback title colour for the selected tab when its focusFontColor is empty.
     */
    private final String defaultSelectedFontColor = "#F95538";
    /**
     * tabContain of the currently selected tab; it is handed to the listener as lastContain on the
     * next selection.
     */
    private String mLastTabContain;
    private Context context;
    /**
     * Pixel width of each item: the screen width divided evenly by the number of tabs.
     */
    private int itemWidth = 0;
    /**
     * Index of the selected tab. It stays -1 until the first completed tabChange, which tells
     * tabChange that there is no previous tab to restore.
     */
    private int mLastIndex = -1;// 上一个点击item的index
    private TabManager[] mTabManager;// tab数据集合
    private OnTabChangeListener onTabChangeListener;

    public IMdNewTabview(Context context) {
        this(context, null);
    }

    public IMdNewTabview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMdNewTabview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IMdNewTabview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        initItemView();
    }

    private void initItemView() {
        HomeBottomNav bottomNav = GlobalSimpleDB.getHomeBottomNavData(context, false);
        // Without nav data, or with an empty list, no items are added and mTabManager stays null;
        // every public method checks for that and returns early.
        if (bottomNav == null) {
            return;
        }
        if (bottomNav.getNavList() != null && bottomNav.getNavList().size() > 0) {
            // Casts context to Activity, so the view must be created with an Activity context.
            // Example: a 1080 px screen with 4 tabs gives items 270 px wide; integer division
            // drops any remainder.
            itemWidth = Util.getScreenWidth((Activity) context) / bottomNav.getNavList().size();
            mTabManager = new TabManager[bottomNav.getNavList().size()];
            for (int i = 0; i < bottomNav.getNavList().size(); i++) {
                HomeBottomNav navItem = bottomNav.getNavList().get(i);
                // Empty priority and log strings become 0; any other text must be a plain integer,
                // or Integer.parseInt throws NumberFormatException.
                mTabManager[i] = new TabManager(navItem.getTabContain(), navItem.getTitle(), navItem.getFontColor(), navItem.getFocusFontColor(), navItem.getTitleIconUrl(), navItem.getFocusTitleIconUrl(),
                        navItem.getBubble(), navItem.getWebUrl(), TextUtils.isEmpty(navItem.getPriority()) ? 0 : Integer.parseInt(navItem.getPriority()),
                        TextUtils.isEmpty(navItem.getLog()) ? 0 : Integer.parseInt(navItem.getLog()));

                // The TabManager for index i must already exist here, because createItemView
                // stores the item's views into it.
                View itemView = createItemView(i, navItem);
                if (itemView != null) addView(itemView);
            }
            // This runs during construction, before any listener can be set, so the call changes
            // nothing; the first real selection comes from initClick when the view is attached.
            tabChange(0);
        }
    }

    // 创建ItemView
    private View createItemView(final int index, HomeBottomNav navItem) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        relativeLayout.setLayoutParams(itemLayoutParams);

        BadgeView dotIv = new BadgeView(context);// 点点
        ImageView iconIv = new ImageView(context);// 图标

        dotIv.setId(ViewUtils.generateViewId());
        iconIv.setId(ViewUtils.generateViewId());

        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(Util.dpToPx(context.getResources(), 25), Util.dpToPx(context.getResources(), 25));
        dotIv.setText("");

        RelativeLayout.LayoutParams dotLayoutParams = new RelativeLayout.LayoutParams(Util.dpToPx(context.getResources(), 9), Util.dpToPx(context.getResources(), 9));
        // Pulls the 9 dp badge in from the item's right edge toward the centred icon. Example: an
        // item 270 px wide gives a right margin of 270 / 2 - 45 = 90 px.
        dotLayoutParams.rightMargin = itemWidth / 2 - 45;
        // With no bubble URL the badge is hidden; otherwise the URL is loaded as the badge
        // background and the badge is shown.
        if (TextUtils.isEmpty(navItem.getBubble())) {
            if (dotIv.isBadgeViewShow())
                dotIv.hide(true);
        } else {
            dotIv.setBackgroudWithUrl(navItem.getBubble());
            dotIv.show(true);
        }

        dotLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        dotLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        iconIv.setLayoutParams(iconLayoutParams);
        dotIv.setLayoutParams(dotLayoutParams);

        mTabManager[index].tipView = dotIv;
        mTabManager[index].iconView = iconIv;

        String normalUrl = navItem.getTitleIconUrl();
        setImage(iconIv, normalUrl);

        relativeLayout.addView(iconIv);
        relativeLayout.addView(dotIv);

        TextView titleTv = new TextView(context);
        titleTv.setGravity(Gravity.CENTER_HORIZONTAL);
        titleTv.setTextSize(12f);

        String fontColor = navItem.getFontColor();
        if (TextUtils.isEmpty(fontColor)) {
            fontColor = defaultFontColor;
        }
        titleTv.setTextColor(getColor(fontColor));
        titleTv.setText(TextUtils.isEmpty(navItem.getTitle()) ? "" : navItem.getTitle());

        RelativeLayout.LayoutParams titleLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParam.addRule(RelativeLayout.BELOW, iconIv.getId());
        titleLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleTv.setLayoutParams(titleLayoutParam);

        mTabManager[index].titleView = titleTv;
        relativeLayout.addView(titleTv);
        mTabManager[index].tabContain = navItem.getTabContain();
        // The item's index is stored as its tag; the click handler reads it back and parses it to
        // pick the tab.
        relativeLayout.setTag(index);
        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(String.valueOf(v.getTag()));
                tabChange(index);
            }
        });
        return relativeLayout;
    }

    /**
     * Selects the tab at index. It acts only when a listener is set, the tab has a non-empty
     * tabContain and the tab is not already selected, so repeated clicks on the current tab are
     * ignored.
     */
    private void tabChange(int index) {
        String tabContain = mTabManager[index].tabContain;
        if (onTabChangeListener != null && !TextUtils.isEmpty(tabContain) && mLastIndex != index) {
            String focusFontColor = defaultSelectedFontColor;
            String focusIconUrl = "";

            if (!TextUtils.isEmpty(mTabManager[index].focusFontColor)) {
                focusFontColor = mTabManager[index].focusFontColor;
            }
            if (!TextUtils.isEmpty(mTabManager[index].focusTitleIconUrl)) {
                focusIconUrl = mTabManager[index].focusTitleIconUrl;
            }

            // The "my" tab needs a signed-in user. Otherwise the login screen is started with a
            // callback that retries this same selection, and nothing is highlighted or recorded
            // until then.
            if (tabContain.equals(IMdNewTabview.TAB_CONTAIN_MY) && !GlobalHolder.getHolder().hasSignIn()) {
                CheckLoginTool.startActivity(context, new Runnable() {
                    @Override
                    public void run() {
                        tabChange(index);
                    }
                });
            } else {

                // The listener is told before the highlight changes; lastContain is the previous
                // tab's key, or null before any selection unless initClick has set it.
                if (tabContain.equals(IMdNewTabview.TAB_CONTAIN_HTML) || tabContain.equals(IMdNewTabview.TAB_CONTAIN_FORUN) || tabContain.equals(IMdNewTabview.TAB_CONTAIN_EARN)) {
                    onTabChangeListener.onTabClick(tabContain, mLastTabContain, mTabManager[index].webUrl);
                } else {
                    onTabChangeListener.onTabClick(tabContain, mLastTabContain, null);
                }
                // An empty focus icon URL leaves the current icon in place, because setImage
                // ignores empty URLs.
                mTabManager[index].titleView.setTextColor(getColor(focusFontColor));
                setImage(mTabManager[index].iconView, focusIconUrl);

                // Restores the previously selected tab to its normal colour and icon, falling back
                // to defaultFontColor.
                if (mLastIndex > -1) {
                    String fontColor = defaultFontColor;
                    String iconUrl = "";
                    if (!TextUtils.isEmpty(mTabManager[mLastIndex].fontColor)) {
                        fontColor = mTabManager[mLastIndex].fontColor;
                    }
                    if (!TextUtils.isEmpty(mTabManager[mLastIndex].titleIconUrl)) {
                        iconUrl = mTabManager[mLastIndex].titleIconUrl;
                    }
                    mTabManager[mLastIndex].titleView.setTextColor(getColor(fontColor));
                    setImage(mTabManager[mLastIndex].iconView, iconUrl);
                }
                // These are recorded only after a completed switch, so a selection held back by
                // the login check leaves the old tab current.
                mLastIndex = index;
                mLastTabContain = tabContain;
            }
        }
    }

    // 默认选中第一个tab
    private void initClick() {
        // Selects the first tab once the view is attached. mLastTabContain is first set to tab 0's
        // own key, so on this first selection the listener gets the same value for tabContain and
        // lastContain, e.g. "MDLMain" twice.
        if (mTabManager == null) {
            return;
        }
        if (mTabManager != null && mTabManager[0] != null && !TextUtils.isEmpty(mTabManager[0].tabContain)) {
            mLastTabContain = mTabManager[0].tabContain;
        }
        tabChange(0);
    }

    private void setImage(ImageView iv, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (ImageDownloader.Scheme.ofUri(url).equals(ImageDownloader.Scheme.DRAWABLE)) {
                String imageDrawable = ImageDownloader.Scheme.DRAWABLE.crop(url);
                int id = Integer.parseInt(imageDrawable);
                iv.setImageResource(id);
            } else {
                ImageLoaderUtil.displayImage(context, url, iv);
            }
        }
    }

    /**
     * Parses a colour string such as "#F95538". If Color.parseColor rejects it, the error is
     * logged and the default unselected colour is returned instead of throwing.
     */
    private int getColor(String color) {
        int anotherColor = Color.parseColor(defaultFontColor);
        try {
            anotherColor = Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            L.e("======color= >:  " + e.getMessage());
        }
        return anotherColor;
    }

    /**
     * Returns the index of the smallest priority number, so a lower value means a higher priority,
     * and ties keep the earliest index. Example: priorities 2, 0, 1 give index 1; tabs with no
     * priority count as 0.
     */
    private int getHighestPriorityIndex() {
        int minPriority = 0;
        int index = 0;
        for (int i = 0; i < mTabManager.length; i++) {
            if (i == 0) {
                minPriority = mTabManager[i].priority;
            } else if (mTabManager[i].priority < minPriority) {
                minPriority = mTabManager[i].priority;
                index = i;
            }
        }
        return index;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initClick();
    }

    /**
     * Selects the first tab whose tabContain equals the given key; an empty key, or one that
     * matches no tab, falls back to goHomePage.
     */
    public void activeTabChange(String tabContain) {
        if (mTabManager == null) {
            return;
        }
        if (!TextUtils.isEmpty(tabContain)) {

            for (int i = 0; i < mTabManager.length; i++) {
                if (mTabManager[i].tabContain.equals(tabContain)) {
                    tabChange(i);
                    return;
                }
            }
            goHomePage();
        } else {
            goHomePage();
        }
    }

    /**
     * 回到首页
     */
    public void goHomePage() {
        if (mTabManager == null) {
            return;
        }
        // Goes to the tab with the lowest priority number, which may not be index 0.
        tabChange(getHighestPriorityIndex());
    }

    /**
     * Selects the first tab whose priority equals the argument, or the home tab if none does.
     */
    public void goWithPriority(int priority) {
        if (mTabManager == null) {
            return;
        }
        for (int i = 0; i < mTabManager.length; i++) {
            if (mTabManager[i].priority == priority) {
                tabChange(i);
                return;
            }
        }

        goHomePage();
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.onTabChangeListener = listener;
    }

    /**
     * Hides the badge of the first tab with the given key; an empty or unknown key changes
     * nothing.
     */
    public void dismissBubble(String tabContain) {
        if (mTabManager == null) {
            return;
        }
        if (!TextUtils.isEmpty(tabContain)) {
            for (int i = 0; i < mTabManager.length; i++) {

                if (mTabManager[i].tabContain.equals(tabContain)) {
                    if (mTabManager[i].tipView.isBadgeViewShow())
                        mTabManager[i].tipView.hide(true);
                    return;
                }
            }

        }
    }

    /**
     * tab切换时的监听
     */
    public interface OnTabChangeListener {
        /**
         * tabContain is the new tab's key and lastContain the previous one; param is the tab's
         * webUrl for the web-backed tabs and null for the others.
         */
        void onTabClick(String tabContain, String lastContain, Object param);
    }

    /**
     * Holds one tab's settings from the nav data plus the three views createItemView builds for
     * it; the view fields are null until that method runs.
     */
    public class TabManager {
        public String title;// item的标题
        public String tabContain;// 点击后跳转页面
        public String fontColor;// 字体正常色值
        public String titleIconUrl;// 图标icon
        public String focusTitleIconUrl;// 按下(选中)状态的图标
        public String focusFontColor;// 字体按下(选中)色值
        public String bubble;// 气泡提示
        public String webUrl;// h5连接
        /**
         * Lower numbers rank higher in getHighestPriorityIndex.
         */
        public int priority;// 优先级
        public int log;

        public BadgeView tipView;
        public ImageView iconView;// item的图标
        public TextView titleView;// 正文文本

        public TabManager(String tabContain, String title, String fontColor, String focusFontColor, String titleIconUrl, String focusTitleIconUrl, String bubble, String webUrl, int priority, int log) {
            this.tabContain = tabContain;
            this.title = title;
            this.fontColor = fontColor;
            this.focusFontColor = focusFontColor;
            this.titleIconUrl = titleIconUrl;
            this.focusTitleIconUrl = focusTitleIconUrl;
            this.bubble = bubble;
            this.webUrl = webUrl;
            this.priority = priority;
            this.log = log;
        }
    }
}
