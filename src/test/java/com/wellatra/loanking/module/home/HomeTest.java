package com.wellatra.loanking.module.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellatra.loanking.R;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.module.home.fragment.EarnFragment;
import com.wellatra.loanking.module.home.fragment.HomeFragment;
import com.wellatra.loanking.module.home.fragment.PersonFragment;
import com.wellatra.loanking.module.home.fragment.SearchFragment;
import com.wellatra.loanking.module.launch.MDLSplashActivity;
import com.wellatra.loanking.module.login.CheckLoginTool;
import com.wellatra.loanking.module.login.MDLLoginActivity;
import com.wellatra.loanking.module.product.MDLProductDetailActivity;
import com.wellatra.loanking.webview.Model.Segue.BaseSegueParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Servers servers;
    private ActivityController<MDLMainActivity> controller;
    private MDLMainActivity main;

    @Before
    public void setUp() throws Exception {
        servers = Servers.start().pointApp();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        servers.files.put("/banner.png", png.toByteArray());
        JsonArray products = servers.loanKing.seed.getAsJsonArray("products");
        for (int i = 0; i < 20; i++) {
            JsonObject p = products.get(0).getAsJsonObject().deepCopy();
            p.addProperty("componentId", "P2" + i);
            p.addProperty("title", "极速贷" + i);
            products.add(p);
        }
        GlobalHolder.getHolder().SingOut();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(MDLSplashActivity.class).setup();// 启动页存下底部标签
        controller = Robolectric.buildActivity(MDLMainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** 首页 → 贷款搜索 → 办信用卡(网页) → 我的: 未登录先登录, 登录后显示"我的" */
    @Test
    public void tabsShowTheirFragmentsAndMineAsksForLogin() {
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tabview);
        assertEquals(HomeFragment.class, shown().getClass());
        tabs.getChildAt(1).performClick();
        assertEquals(SearchFragment.class, shown().getClass());
        tabs.getChildAt(2).performClick();
        assertEquals(EarnFragment.class, shown().getClass());

        tabs.getChildAt(3).performClick();
        assertEquals(EarnFragment.class, shown().getClass());
        ActivityController<CheckLoginTool> check = Robolectric.buildActivity(CheckLoginTool.class, next(main, CheckLoginTool.class)).setup();
        MDLLoginActivity login = Robolectric.buildActivity(MDLLoginActivity.class, next(check.get(), MDLLoginActivity.class)).setup().get();
        String phone = "13811112222";
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        login.findViewById(R.id.get_valid_sms).performClick();
        Servers.waitFor(() -> servers.loanKing.smsCodes.containsKey(phone));
        ((EditText) login.findViewById(R.id.valid_number)).setText(servers.loanKing.smsCodes.get(phone));
        login.findViewById(R.id.login_commit).performClick();
        Servers.waitFor(() -> GlobalHolder.getHolder().hasSignIn());
        check.pause().resume();
        assertEquals(PersonFragment.class, shown().getClass());
        assertTrue(check.get().isFinishing());
    }

    /** 首页组件列表, 点产品进详情, 下拉刷新, 公告弹窗(在本页上)点击跳到贷款搜索 */
    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void homeShowsServerComponentsAndOpensTheirTargets() {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        Servers.waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(Arrays.asList(100, 101, 102, 105, 201, 301), types(list));
        for (String s : new String[]{"极速贷", "用户138****0001 成功借款5000元", "热门产品", "闪电贷", "查看更多", "50000"}) {
            assertTrue(s, clickable(list, s) != null);
        }
        clickable(list, "闪电贷").performClick();
        Intent detail = next(main, MDLProductDetailActivity.class);
        assertEquals("P1001", ((BaseSegueParams) detail.getSerializableExtra("segue")).getPid());

        JsonElement notice = servers.loanKing.seed.getAsJsonArray("home").remove(3);
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 150, 600, 600};// 下拉
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
        Servers.waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(Arrays.asList(100, 101, 102, 201, 301), types(list));
        servers.loanKing.seed.getAsJsonArray("home").add(notice);

        Servers.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog announcement = ShadowDialog.getLatestDialog();
        assertEquals(main, ((ContextWrapper) announcement.getContext()).getBaseContext());
        announcement.findViewById(R.id.da_iv_announcement).performClick();
        Servers.waitFor(() -> shown() instanceof SearchFragment);
        assertTrue(shown() instanceof SearchFragment);
    }

    /** 贷款搜索: 服务器给的筛选, 选"5000以下"按金额重新查询, 翻到最后一页, 点产品进详情, 返回 */
    @Test
    public void searchFiltersPagesAndOpensProduct() {
        ((ViewGroup) main.findViewById(R.id.main_tabview)).getChildAt(1).performClick();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_recyclerview);
        ViewGroup buttons = (ViewGroup) main.findViewById(R.id.view_dropmenu_title);
        Servers.waitFor(() -> buttons.getChildCount() == 2 && list.getAdapter().getItemCount() == 23);
        assertEquals("金额", ((TextView) buttons.getChildAt(0)).getText().toString());
        assertTrue(clickable(list, "共26款产品符合条件") != null);

        buttons.getChildAt(0).performClick();
        ViewGroup chips = (ViewGroup) main.findViewById(R.id.fragment_dropmenu_wrapview);
        Servers.waitFor(chips::isShown);
        assertEquals(4, chips.getChildCount());
        chips.getChildAt(1).performClick();
        Servers.waitFor(() -> clickable(list, "共22款产品符合条件") != null);
        assertEquals("5000以下", ((TextView) buttons.getChildAt(0)).getText().toString());
        assertEquals(23, list.getAdapter().getItemCount());

        list.scrollBy(0, 100000);
        Servers.waitFor(() -> list.getAdapter().getItemCount() == 25);
        list.scrollBy(0, 100000);
        ShadowLooper.idleMainLooper();
        assertTrue(clickable(list, "没有更多了") != null);
        clickable(list, "极速贷19").performClick();
        assertEquals("P219", next(main, MDLProductDetailActivity.class).getStringExtra("productId"));
        controller.pause().resume();// 从详情返回: 重新查询, 不重复
        Servers.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(23, list.getAdapter().getItemCount());
    }

    /** 首页菜单"极速贷"的跳转: 打开贷款搜索并已选好它带的金额筛选 */
    @Test
    public void homeMenuOpensSearchWithItsFilter() {
        RecyclerView home = (RecyclerView) main.findViewById(R.id.recyclerView);
        Servers.waitFor(() -> clickable(home, "极速贷") != null);
        clickable(home, "极速贷").performClick();
        Servers.waitFor(() -> clickable(main.getWindow().getDecorView(), "共22款产品符合条件") != null);
        assertTrue(clickable(main.getWindow().getDecorView(), "共22款产品符合条件") != null);
        assertTrue(clickable(main.findViewById(R.id.view_dropmenu_title), "5000以下") != null);
    }

    private Fragment shown() {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden()) {
                assertTrue("two fragments shown", visible == null);
                visible = f;
            }
        }
        return visible;
    }

    private static List<Integer> types(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) types.add(list.getAdapter().getItemViewType(i));
        return types;
    }

    /** the shown view with this text, or its nearest ancestor that takes clicks; null when not on screen */
    private static View clickable(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (!v.isShown() || !((TextView) v).getText().toString().equals(text)) continue;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View && v.getParent() != root) v = (View) v.getParent();
            return v;
        }
        return null;
    }

    private static Intent next(Activity activity, Class<?> type) {
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }
}
