package com.wellatra.loanking.istatistics;

import android.view.ViewGroup;

import com.wellatra.loanking.R;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.module.home.MDLMainActivity;
import com.wellatra.loanking.module.launch.MDLSplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class IStatisticsTest {

    private Servers servers;

    @Before
    public void setUp() throws Exception {
        servers = Servers.start().pointApp();
        GlobalHolder.getHolder().SingOut();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** 首页切换标签：点击事件与页面浏览事件带着公共参数到达统计服务器 */
    @Test
    public void tabTapsAndPageViewsReachTheStatisticsServer() {
        Robolectric.buildActivity(MDLSplashActivity.class).setup();
        MDLMainActivity main = Robolectric.buildActivity(MDLMainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tabview);
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        Servers.waitFor(() -> event("MDLMain", "search") != null && event("MDLHome", "pv") != null);

        Map<String, String> tap = event("MDLMain", "search");
        assertNotNull(tap);
        assertEquals("tap", tap.get("wmeventtype"));
        assertEquals("leledaiapp", tap.get("StatType"));
        assertEquals("android", tap.get("wmplatform"));
        assertNotNull(tap.get("wmtimestamp"));
        assertEquals("view", event("MDLHome", "pv").get("wmeventtype"));
    }

    private Map<String, String> event(String page, String element) {
        synchronized (servers.statistics) {
            return servers.statistics.stream()
                    .filter(e -> page.equals(e.get("wmpagename")) && element.equals(e.get("wmelementid")))
                    .findFirst().orElse(null);
        }
    }
}
