/*
 * Shows a swipeable set of full-screen images in a ViewPager and lets the user leave when they tap
 * the last image, swipe left past it, or tap the close text. The image set is chosen from two
 * stored flags and an intent extra. Drag positions recorded in onTouch and the page callbacks
 * relayed by the indicator both toggle the dot indicator, so it is hidden on the last page.
 * launch_views_close runs its body once, guarded by bClose: it clears stored launch flags, then
 * opens the main screen or simply finishes. The update-check callbacks call startTimer for every
 * outcome except a forced update, which exits the application.
 */
package com.wellatra.loanking.module.launch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.net.bean.BaseResponse;
import com.wellatra.loanking.R;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.database.GlobalSimpleDB;
import com.wellatra.loanking.entities.AppVersion;
import com.wellatra.loanking.httpClient.HomeRestUsage;
import com.wellatra.loanking.module.home.MDLMainActivity;
import com.wellatra.loanking.utils.UpdateUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;

/**
 * @Description: 功能引导类
 */
public class MDLGuideActivity extends BaseActivity implements View.OnTouchListener, UpdateUtil.iRespCDDef,
        UpdateUtil.IRespCD0, UpdateUtil.IPosNormal, UpdateUtil.IPosMust {

    /**
     * Pager that hosts one inflated launch_item_layout per image of the chosen set.
     */
    private ViewPager viewPager;
    /*
     * 上次点击坐标
     */
    private int lastX = -1;
    /*
     * 轱辘图标
     */
    private CirclePageIndicator launch_views_page_indicator;

    /*
     * 是否关闭
     */
    private boolean bClose = false;

    /*
     * 引导图片遍历
     */
    PagerAdapter pagerAdapter = null;

    /**
     * Close text whose clicks reach onClick in this activity and end the guide.
     */
    private TextView closeTxtView;
    /*
     * 首次引导说明
     */
    int[] firstImgId = {R.drawable.launch_1, R.drawable.launch_2, R.drawable.launch_3};

    /*
     * 关于我们
     */
    int[] aboutImgId = firstImgId;

    /**
     * Alias of firstImgId, as is aboutImgId, so every row of mImages is the same three-element
     * array and the checks against updateImgId.length hold in every mode.
     */
    int[] updateImgId = firstImgId;

    /**
     * Rows are indexed by mLaunchIndex: 0 guide, 1 update, 2 about us.
     */
    int[][] mImages = {firstImgId, updateImgId, aboutImgId};

    /*
     * 0引导1是更新2是关于我们进入的
     */
    private int mLaunchIndex = 0;

    /**
     * Screen width in pixels, set in afterViews; half of it is the drag threshold in hideOrShow.
     */
    private int width = 0;

    /*
     * 当前viewpager位置索引
     */
    private int currentIndex;

    /******************
     * 检查更新
     *********************/
    private final int REQ_ID_CHECK_VERSION = 1004;

    // 用于延时操作
    private DelHandler handler;

    private String uriString;

    /**
     * The layout must be set before findViewById looks up views, and the views must exist before
     * afterViews binds the adapter and indicator.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_layout);
        findViewById();
        afterViews();
    }

    /**
     * Sends the version request tagged with REQ_ID_CHECK_VERSION; the reply comes back through
     * refreshUI under the same task id.
     */
    protected void checkVersionBase() {
        HomeRestUsage homeRestUsage = new HomeRestUsage();
        homeRestUsage.versionUpdate(this, REQ_ID_CHECK_VERSION, this.getIdentification());
    }

    /**
     * Looks up the pager, indicator and close text; the close text's clicks are routed to this
     * activity's onClick.
     */
    private void findViewById() {
        viewPager = (ViewPager) findViewById(R.id.launch_viewpager);
        launch_views_page_indicator = (CirclePageIndicator) findViewById(R.id.launch_views_page_indicator);
        closeTxtView = (TextView) findViewById(R.id.launch_views_close);
        closeTxtView.setOnClickListener(this);
    }

    private void afterViews() {
        width = getResources().getDisplayMetrics().widthPixels;
        // FIRST_LOGIN is cleared only when the guide is closed in mode 0.
        boolean bFirstTip = GlobalSimpleDB.getBoolean(this, "FIRST_LOGIN");
        // 已升级
        boolean bUpdateTip = GlobalSimpleDB.getInt(this, "SAVED_VERSION") < Util.getVersionCode(MDLGuideActivity.this);
        boolean isFromAboutUs = getIntent().getBooleanExtra("isFromAboutUs", false);
        // First login wins over an upgrade, which wins over the about-us extra; when none holds,
        // mLaunchIndex keeps its default 0. Example: a first-time user arriving from about us
        // still gets mode 0.
        if (bFirstTip) {
            mLaunchIndex = 0;
        } else if (bUpdateTip) {
            mLaunchIndex = 1;
        } else if (isFromAboutUs) {
            mLaunchIndex = 2;
        }


        // onTouch only observes; it returns false, so the pager still receives the events and
        // scrolls.
        viewPager.setOnTouchListener(this);
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Each row holds three images, so the pager has three pages.
                return mImages[mLaunchIndex].length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is freshly inflated; destroyItem removes it again by identity,
                // matching isViewFromObject.
                View v = inflateView(R.layout.launch_item_layout);
                ((ImageView) v.findViewById(R.id.launch_item_image)).setImageResource(mImages[mLaunchIndex][position]);
                container.addView(v, 0);
                // On the last page, position 2, tapping the image closes the guide in every mode.
                if (position == updateImgId.length - 1) {
                    v.findViewById(R.id.launch_item_image).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launch_views_close();
                        }
                    });
                }
                // The next button ends up GONE in both branches; in modes 0 and 1 on the last page
                // it also gets a listener that closes the guide.
                if ((mLaunchIndex == 0 || mLaunchIndex == 1) && position == updateImgId.length - 1 ) {
                    v.findViewById(R.id.launch_item_next).setVisibility(View.GONE);
                    v.findViewById(R.id.launch_item_next).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launch_views_close();
                        }
                    });
                } else {
                    v.findViewById(R.id.launch_item_next).setVisibility(View.GONE);
                }
                return v;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // ARGB colours: darker grey for the selected dot, lighter grey for the others.
        launch_views_page_indicator.setFillColor(0xFF999999);//选中圆点颜色
        launch_views_page_indicator.setPageColor(0xFFE0E0E0);//未选中圆点颜色
        launch_views_page_indicator.setViewPager(viewPager);
        // The listener is registered on the indicator, which was bound to the pager on the line
        // before.
        launch_views_page_indicator.setOnPageChangeListener(onPageChangeListener);
        pushChannelInfo("activate");

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // lastX holds the x of the last ACTION_DOWN and is reset to -1 on up or cancel, which
        // tells onPageScrolled that no finger is tracked.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                break;
            case MotionEvent.ACTION_UP:
                lastX = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                hideOrShow(moveX);
                // Closes on a leftward drag of more than 100 px from the down point while on the
                // last page. Example: down at 600, move to 450 gives 150 > 100. Every later move
                // event repeats the call, so bClose keeps the close to one run.
                if (lastX - event.getX() > 100 && currentIndex == mImages[mLaunchIndex].length - 1) {
                    launch_views_close();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                lastX = -1;
                break;
            default:
                break;
        }
        // Returning false leaves the gesture to the ViewPager.
        return false;
    }

    /**
     * Toggles the indicator only in modes 0 and 1. Example with width 1080: on page 1, dragging
     * left by 540 or more hides it; on page 2, dragging right by 540 or more (dif <= -540) shows
     * it again.
     */
    private void hideOrShow(int moveX) {
        if (mLaunchIndex == 0 || mLaunchIndex == 1) {
            int dif = lastX - moveX;
            if (currentIndex == updateImgId.length - 2 && dif >= width / 2) {
                launch_views_page_indicator.setVisibility(View.GONE);
            } else if (currentIndex == updateImgId.length - 1 && dif <= -width / 2) {
                launch_views_page_indicator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * bClose makes this run once even if the image tap, the close text and repeated swipe moves
     * all reach it.
     */
    private void launch_views_close() {
        if (!bClose) {
            bClose = true;
            // 此方法只调用一次
            GlobalSimpleDB.store(MDLGuideActivity.this, "FIRST_LAUNCH", false);
            if (mLaunchIndex == 0) {
                GlobalSimpleDB.store(MDLGuideActivity.this, "FIRST_LOGIN", false);
            }
            // Modes 0 and 1 open the main screen and finish this activity 2000 ms later on the
            // pager's handler; mode 2 only finishes, returning to the screen that opened it.
            if (mLaunchIndex != 2) {
                Intent intent = new Intent(this, MDLMainActivity.class);
                intent.putExtra("first", true);
                intent.putExtra("update", true);
                startActivity(intent);
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MDLGuideActivity.this.finish();
                    }
                }, 2000);
            } else {
                finish();
            }

        }
    }

    // 切换监听器
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Reacts only when lastX is 0 or -1, which covers the settle after the finger lifts, and
        // only while the page is partly scrolled; page 1 at offset 0.5 or more hides the
        // indicator.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mLaunchIndex == 0 || mLaunchIndex == 1) {
                if (lastX <= 0 && positionOffset > 0) {
                    if (position == updateImgId.length - 2 && positionOffset >= 0.5) {
                        launch_views_page_indicator.setVisibility(View.GONE);
                    } else if (position == updateImgId.length - 1 && positionOffset <= 0.5) {
                        launch_views_page_indicator.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once scrolling stops, the indicator is hidden on the last page and shown elsewhere,
            // whatever the drag checks did mid-gesture.
            if ((mLaunchIndex == 0 || mLaunchIndex == 1) && state == ViewPager.SCROLL_STATE_IDLE) {
                if (currentIndex == updateImgId.length - 1) {
                    launch_views_page_indicator.setVisibility(View.GONE);
                } else {
                    launch_views_page_indicator.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // currentIndex feeds the last-page checks in onTouch, hideOrShow and
            // onPageScrollStateChanged.
            currentIndex = position;
        }
    };

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the close view is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.launch_views_close:
                launch_views_close();
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case REQ_ID_CHECK_VERSION:
                BaseResponse baseData = msg.getBaseResponse();
                if (baseData != null && baseData.getData() != null) {
                    String jsonData = JSON.toJSONString(baseData.getData());
                    AppVersion appVersion = JSON.parseObject(jsonData, AppVersion.class);
                    if (appVersion != null) {
                        UpdateUtil updUtil = new UpdateUtil(this, appVersion, msg.getCode());
                        updUtil.iRespCDDef = this;
                        updUtil.iRespCD0 = this;
                        updUtil.iPosNormal = this;
                        updUtil.iPosMust = this;
                        updUtil.check();
                    } else {
                        startTimer();
                    }
                } else {
                    startTimer();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so that a queued message does not keep it alive; only message 110
     * is handled, and it restarts the timer.
     */
    private class DelHandler extends Handler {

        private WeakReference<MDLGuideActivity> mContext;

        public DelHandler(MDLGuideActivity mActivity) {
            mContext = new WeakReference<MDLGuideActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 110) {
                mContext.get().startTimer();
            }
        }
    }

    /**
     * Update-check outcome handled by restarting the delay timer.
     */
    @Override
    public void executeDef() {
        startTimer();
    }

    /**
     * Same handling as executeDef.
     */
    @Override
    public void execute0() {
        startTimer();
    }

    /**
     * Optional update offered: the download URI is ignored and the timer restarts.
     */
    @Override
    public void exePosNormal(String downloadURI) {
        startTimer();
    }

    /**
     * Forced update: the whole application exits instead of continuing.
     */
    @Override
    public void exePosMust(String downloadURI) {
        application.exit();
    }

    // 延时2秒用于滞留显示效果
    private void startTimer() {
        // Posts message 200 after 2000 ms, and does nothing while handler is null.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(200, 2000);
        }
    }
}
