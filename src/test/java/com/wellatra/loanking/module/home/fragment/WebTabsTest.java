package com.wellatra.loanking.module.home.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.database.GlobalSimpleDB;
import com.wellatra.loanking.entities.HomeBottomNav;
import com.wellatra.loanking.module.home.MDLMainActivity;
import com.wellatra.loanking.module.login.MDLLoginDialogActivity;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;
import com.wellatra.loanking.webview.View.MdAppWebView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import replacement.Servers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 网页标签页(MDLHtml / MDLMakeMoney / MDLBBS): 点标签打开它的网址; 页面调用 gotoMainPage 切换标签, 未登录时弹出登录框
 */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {

    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Servers.start().pointApp();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void eachWebTabLoadsItsUrl_pageSwitchesTabThroughBridge() throws Exception {
        String[] tabs = {"MDLHtml", "MDLMakeMoney", "MDLBBS"};
        HomeBottomNav nav = new HomeBottomNav();
        nav.setNavList(new ArrayList<HomeBottomNav>());
        for (String tab : tabs) {
            HomeBottomNav item = new HomeBottomNav();
            item.setTabContain(tab);
            item.setTitle(tab);
            item.setWebUrl(s.url("/h5/" + tab));
            nav.getNavList().add(item);
        }
        GlobalSimpleDB.saveHomeBottomNavData(RuntimeEnvironment.getApplication(), nav);
        Activity main = Robolectric.buildActivity(MDLMainActivity.class).setup().get();
        ViewGroup tabview = main.findViewById(R.id.main_tabview);
        for (int i = tabs.length - 1; i >= 0; i--) {
            tabview.getChildAt(i).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(s.url("/h5/" + tabs[i]), shadowOf(shownWeb(main.getWindow().getDecorView())).getLastLoadedUrl());
        }
        WebViewNativeMethodController bridge = (WebViewNativeMethodController) shadowOf(shownWeb(main.getWindow().getDecorView()))
                .getJavascriptInterface(MdAppWebView.JS_INTERFACE_NAME);
        GlobalHolder.getHolder().SingOut();
        shadowOf(main).clearNextStartedActivities();
        Thread page = new Thread(() -> bridge.gotoMainPage("MDLMakeMoney"));
        page.start();
        page.join();
        ShadowLooper.idleMainLooper();
        assertEquals(MDLLoginDialogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        WebView shown = shownWeb(main.getWindow().getDecorView());
        assertEquals(s.url("/h5/MDLMakeMoney"), shadowOf(shown).getLastLoadedUrl());
        assertTrue(shadowOf((View) shown.getParent().getParent()).innerText().contains("办信用卡"));
    }

    /** 当前显示着的网页 */
    private static WebView shownWeb(View v) {
        if (v instanceof MdAppWebView && v.isShown()) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = shownWeb(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }
}
