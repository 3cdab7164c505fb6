package com.wellatra.loanking.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.module.earnmoney.MDLMyQRCodeActivity;
import com.wellatra.loanking.share_sdk.PlatformListFakeActivity;
import com.wellatra.loanking.share_sdk.qrcode.CreatedQRCodeActivity;
import com.wellatra.loanking.webview.BaseWebViewActivity;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;
import com.wellatra.loanking.webview.View.MdAppWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.BuiltInPlatform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

    private Servers servers;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        servers = Servers.start().pointApp();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** H5 调 toShare → 分享面板列出平台 → 选微信分享完成并上报；面板可再次打开：复制链接、二维码 */
    @Test
    public void h5SharePanelSharesToThePickedPlatform() {
        BaseWebViewActivity.startActivity(app, servers.url("/h5/loan"), "贷款攻略", 0);
        BaseWebViewActivity web = Robolectric.buildActivity(BaseWebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebViewNativeMethodController js = (WebViewNativeMethodController) shadowOf(web.getWebview()).getJavascriptInterface(MdAppWebView.JS_INTERFACE_NAME);
        String json = "{'weixin':{'title':'贷款攻略','desc':'低息快贷','link':'/loan','index':0},"
                + "'copy':{'title':'贷款攻略','desc':'低息快贷','link':'/loan','index':10},"
                + "'qrcode':{'title':'贷款攻略','desc':'低息快贷','link':'/loan','index':11}}";
        String link = servers.url("/h5/loan");

        PlatformListFakeActivity panel = openPanel(web, js, json);
        assertEquals(Arrays.asList("微信好友", "复制链接", "二维码"), titles(panel));
        pick(panel, "微信好友");
        BuiltInPlatform wechat = (BuiltInPlatform) ShareSDK.getPlatform(Wechat.NAME);
        Servers.waitFor(() -> !wechat.getSharedHistory().isEmpty() && event("share") != null);
        assertEquals("贷款攻略", wechat.getSharedHistory().get(0).get("title"));
        assertEquals(link, wechat.getSharedHistory().get(0).get("url"));
        assertEquals("weixin", event("share").get("channel"));

        pick(openPanel(web, js, json), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("低息快贷" + link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        pick(openPanel(web, js, json), "二维码");
        Intent qr = shadowOf(app).getNextStartedActivity();
        assertEquals(CreatedQRCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(link, qr.getStringExtra("url"));
    }

    /** 我的二维码页“微信好友”：不经面板直接把二维码图片分享到微信 */
    @Test
    public void myQrCodeSharesItsPictureDirectlyToWechat() {
        servers.loanKingSignIn("13800001111");

        MDLMyQRCodeActivity qr = Robolectric.buildActivity(MDLMyQRCodeActivity.class).setup().get();
        Servers.waitFor(() -> qr.findViewById(R.id.relayLayout).isShown());
        BuiltInPlatform wechat = (BuiltInPlatform) ShareSDK.getPlatform(Wechat.NAME);
        int before = wechat.getSharedHistory().size();
        qr.findViewById(R.id.share_qrcode_wechat).performClick();
        Servers.waitFor(() -> wechat.getSharedHistory().size() > before);
        assertTrue(new File((String) wechat.getSharedHistory().get(before).get("imagePath")).length() > 0);
    }

    private PlatformListFakeActivity openPanel(Activity web, WebViewNativeMethodController js, String json) {
        js.toShare(json);
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(web).getNextStartedActivity();
        assertEquals(PlatformListFakeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PlatformListFakeActivity.class, intent).setup().get();
    }

    private static List<String> titles(Activity panel) {
        GridView grid = (GridView) panel.findViewById(R.id.platform_grid);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) titles.add(String.valueOf(grid.getAdapter().getItem(i)));
        return titles;
    }

    private static void pick(Activity panel, String title) {
        ((GridView) panel.findViewById(R.id.platform_grid)).performItemClick(null, titles(panel).indexOf(title), 0);
        ShadowLooper.idleMainLooper();
    }

    private Map<String, String> event(String element) {
        synchronized (servers.statistics) {
            return servers.statistics.stream().filter(e -> element.equals(e.get("wmelementid"))).findFirst().orElse(null);
        }
    }
}
