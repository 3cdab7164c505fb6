package com.wellatra.loanking.module.home;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.module.launch.MDLSplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailySignInTest {

    private Servers servers;

    @Before
    public void setUp() throws Exception {
        servers = Servers.start().pointApp();
        GlobalHolder.getHolder().SingOut();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(MDLSplashActivity.class).setup();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** 每天第一次进入首页签到并显示横幅；当天再回到首页不再签到，第二天再签 */
    @Test
    public void signsInOncePerDayAndShowsTheBanner() {
        ActivityController<MDLMainActivity> controller = Robolectric.buildActivity(MDLMainActivity.class).create();
        MDLMainActivity main = controller.get();
        // 首页 fragment 的布局里也有同名 id: 在 fragment 加入前取首页自己的横幅
        View banner = main.findViewById(R.id.fh_rl_top);
        TextView text = (TextView) main.findViewById(R.id.fh_tv_login_success);
        controller.start().postCreate(null).resume().visible();
        Servers.waitFor(() -> banner.isShown());
        assertEquals("签到成功", text.getText().toString());
        Servers.waitFor(() -> banner.getVisibility() == View.GONE);
        assertEquals(View.GONE, banner.getVisibility());

        text.setText("");
        controller.pause().resume();
        ((ViewGroup) main.findViewById(R.id.main_tabview)).getChildAt(1).performClick();
        Servers.waitFor(() -> servers.statistics.stream().anyMatch(e -> "search".equals(e.get("wmelementid"))));
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("", text.getText().toString());

        main.getSharedPreferences("login.txt", Context.MODE_PRIVATE).edit().putString("time", "2000-01-01").apply();
        controller.pause().resume();
        Servers.waitFor(() -> banner.isShown());
        assertTrue(banner.isShown());
        assertEquals("签到成功", text.getText().toString());
    }
}
