package com.wellatra.loanking.module.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.module.home.MDLMainActivity;
import com.wellatra.loanking.module.home.fragment.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Servers servers;

    @Before
    public void setUp() throws Exception {
        servers = Servers.start().pointApp();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** 首次启动: 启动页 → 引导页 → 带标签的首页(及其引导遮罩); 再次启动: 启动页直接进首页; 升级后再引导一次 */
    @Test
    public void firstStartShowsGuideThenMainTabs_nextStartGoesStraightToMain() {
        Intent guideIntent = afterSplash();
        assertEquals(MDLGuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        MDLGuideActivity guide = Robolectric.buildActivity(MDLGuideActivity.class, guideIntent).setup().get();
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.launch_viewpager)).getAdapter().getCount());
        guide.findViewById(R.id.launch_views_close).performClick();
        Intent mainIntent = next(guide);
        assertEquals(MDLMainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertTrue(mainIntent.getBooleanExtra("first", false));

        MDLMainActivity main = Robolectric.buildActivity(MDLMainActivity.class, mainIntent).setup().get();
        View overlay = main.findViewById(R.id.aml_iv_guide);
        for (int i = 0; i < 6; i++) {
            assertEquals(View.VISIBLE, overlay.getVisibility());
            overlay.performClick();
        }
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("[首页, 贷款搜索, 办信用卡, 我的]", texts(main.findViewById(R.id.main_tabview), new ArrayList<>()).toString());
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(shown instanceof HomeFragment && shown.isVisible());

        Intent again = afterSplash();
        assertEquals(MDLMainActivity.class.getName(), again.getComponent().getClassName());
        assertFalse(again.getBooleanExtra("first", false));

        // 升级安装新版本: 首次启动再看一次引导, 进首页后记下版本, 之后直接进首页
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        Intent upgraded = afterSplash();
        assertEquals(MDLGuideActivity.class.getName(), upgraded.getComponent().getClassName());
        guide = Robolectric.buildActivity(MDLGuideActivity.class, upgraded).setup().get();
        guide.findViewById(R.id.launch_views_close).performClick();
        Robolectric.buildActivity(MDLMainActivity.class, next(guide)).setup();
        assertEquals(MDLMainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    /** 启动启动页, 走过 2 秒的停留, 返回它打开的页面 */
    private Intent afterSplash() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MDLSplashActivity splash = Robolectric.buildActivity(MDLSplashActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        return next(splash);
    }

    private static Intent next(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** 可见的文字 */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
