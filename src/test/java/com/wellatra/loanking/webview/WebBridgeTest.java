package com.wellatra.loanking.webview;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.wellatra.loanking.R;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.entities.UserInfo;
import com.wellatra.loanking.module.login.CheckLoginTool;
import com.wellatra.loanking.share_sdk.qrcode.CreatedQRCodeActivity;
import com.wellatra.loanking.share_sdk.qrcode.ShareQRCodeTypesActivity;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;
import com.wellatra.loanking.webview.View.MdAppWebView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.FutureTask;

import cn.sharesdk.framework.BuiltInPlatform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import replacement.Servers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 通用网页: 打开给定的地址; 页面经 JS 桥调用原生方法(标题与按钮、跳转与登录拦截、用户/环境、剪贴板、提醒表、
 * 分享: 微信, 二维码 → CreatedQRCodeActivity, 邀请二维码 → ShareQRCodeTypesActivity)
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Servers.start().pointApp();
        GlobalHolder.getHolder().SingOut();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void pageLoadsUrl_setsTitleAndButtons_routesBehindLoginGate_userEnvClipboard() throws Exception {
        BaseWebViewActivity a = open(s.url("/h5/activity"));
        WebView web = a.getWebview();
        assertEquals(s.url("/h5/activity"), last(web));
        js(web, "setTitle", "双十二活动");
        js(web, "setTitleBarBgColor", "#FF0000");
        assertEquals(0xFFFF0000, ((ColorDrawable) a.findViewById(R.id.toplayout).getBackground()).getColor());
        js(web, "setRightBtn", "2");
        assertTrue(text(a).contains("双十二活动") && text(a).contains("分享"));
        js(web, "shownavrightbutton", "{rightTitle:'我的收入',dest:'MDLMyIncomeActivity'}");
        a.findViewById(R.id.common_toplayout_right).performClick();
        assertEquals("MDLMyIncomeActivity", started(a));

        js(web, "segueAppSpecifiedPage", "{dest:'MDLApplyRecordActivity',segue:{log:1}}");
        ActivityController<CheckLoginTool> gate = Robolectric.buildActivity(CheckLoginTool.class, shadowOf(a).getNextStartedActivity()).setup();
        assertEquals("MDLLoginActivity", started(gate.get()));
        // Robolectric's WebView takes a javascript: load as the page's url, so the page-only calls above come first
        js(web, "getUserInfo", null);
        assertEquals("javascript:dkw.setUserInfo(null)", last(web));
        UserInfo user = s.loanKingSignIn("13800001111");
        gate.pause().resume();
        assertEquals("MDLApplyRecordActivity", started(a));
        js(web, "getUserInfo", null);
        assertTrue(last(web).contains("\"wid\":\"" + user.wid + "\""));
        js(web, "getEnvironment", null);
        assertTrue(last(web).startsWith("javascript:dkw.setEnvironment({\"appVersion\""));
        js(web, "clipBoard", "{type:'code',data:'INVITE88'}");
        assertEquals("INVITE88", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        js(web, "hideTitleBar", null);
        assertEquals(View.GONE, a.findViewById(R.id.toplayout).getVisibility());
        js(web, "didselectbankcardsuccess", Base64.encodeToString("{cardNo:'6222'}".getBytes(), Base64.NO_WRAP));
        assertEquals("{\"cardNo\":\"6222\"}", WebViewNativeMethodController.selectCardSuccess);
        assertTrue(a.isFinishing());
    }

    /** 别的网站的页面(不在 h5_base_url 的域名下)不能经 JS 桥打开 App 的页面 */
    @Test
    public void pageFromAnotherSiteOpensNoAppScreen() throws Exception {
        BaseWebViewActivity a = open("https://lender.example/apply.html");
        js(a.getWebview(), "segueAppSpecifiedPage", "{dest:'MDLApplyRecordActivity'}");
        js(a.getWebview(), "shownavrightbutton", "{rightTitle:'我的收入',dest:'MDLMyIncomeActivity'}");
        a.findViewById(R.id.common_toplayout_right).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void alarmListSetAddGetDelete_perSignedInUser() throws Exception {
        s.loanKingSignIn("13800001111");
        WebView web = open(s.url("/h5/seckill")).getWebview();
        js(web, "setAlarmList", alarm("a", 1000));
        assertEquals("javascript:dkw.activeRefreshTime()", last(web));
        js(web, "addAlarmList", alarm("b", 2000));
        js(web, "getAlarmList", "1");
        assertTrue(last(web).matches(".*Tag\":\"a.*Tag\":\"b.*"));
        js(web, "deleteAlarmList", alarm("a", 1000));
        js(web, "getAlarmList", "1");
        assertTrue(last(web).matches("(?!.*Tag\":\"a).*Tag\":\"b.*"));
        s.loanKingSignIn("13800002222");
        js(web, "getAlarmList", "1");
        assertEquals("javascript:dkw.setAlarmList()", last(web));
    }

    @Test
    public void pageSharesToWechat_qrCodeScreenEncodesLinkAndSaves_inviteQrOpensTypesScreen() throws Exception {
        WebView web = open(s.url("/h5/invite")).getWebview();
        String link = s.url("/invite?inviter=10000");
        js(web, "toShare", "{weixin:{title:'贷款王',desc:'快来借款',link:'" + link + "'}}");
        HashMap<String, Object> wechat = ((BuiltInPlatform) ShareSDK.getPlatform(Wechat.NAME)).getSharedHistory().get(0);
        assertEquals("贷款王" + link, "" + wechat.get("title") + wechat.get("url"));

        js(web, "toShare", "{qrcode:{title:'邀请好友',desc:'扫一扫',link:'" + link + "'}}");
        Activity qr = Robolectric.buildActivity(CreatedQRCodeActivity.class, next()).setup().get();
        ImageView image = qr.findViewById(R.id.created_qrcode_image);
        Servers.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bmp = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());
        assertTrue(text(qr).contains("扫一扫"));
        qr.findViewById(R.id.common_toplayout_right).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已保存"));

        js(web, "toShare", "{qrcode:{title:'邀请',link:'" + link + "',globalPageSegue:{dest:'ShareQRCodeTypesActivity'}}}");
        ShareQRCodeTypesActivity types = Robolectric.buildActivity(ShareQRCodeTypesActivity.class, next()).setup().get();
        assertEquals(link, last(types.getWebview()));
        assertTrue(text(types).contains("邀请二维码"));
    }

    @Test
    public void localHtmlWithoutConfiguredPageCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalHtmlActivity.class).putExtra("type", 1);
        assertTrue(Robolectric.buildActivity(LocalHtmlActivity.class, intent).setup().get().isFinishing());
    }

    private static String alarm(String tag, long start) {
        return "{notificationType:1,notificationList:[{notifyTag:" + tag + ",timeStamp:{startTimeStamp:" + start + "}}]}";
    }

    /** 用应用自己的入口打开网页 */
    private static BaseWebViewActivity open(String url) {
        BaseWebViewActivity.startActivity(RuntimeEnvironment.getApplication(), url, "", 0);
        return Robolectric.buildActivity(BaseWebViewActivity.class, next()).setup().get();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 像页面那样在 JS 线程上调用注册给 WebView 的原生方法(须有 @JavascriptInterface) */
    private static void js(WebView web, String method, String arg) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface(MdAppWebView.JS_INTERFACE_NAME);
        Method m = arg == null ? bridge.getClass().getMethod(method) : bridge.getClass().getMethod(method, String.class);
        assertNotNull(method, m.getAnnotation(JavascriptInterface.class));
        FutureTask<Object> page = new FutureTask<>(() -> m.invoke(bridge, arg == null ? new Object[0] : new Object[]{arg}));
        new Thread(page).start();
        page.get();
        ShadowLooper.idleMainLooper();
    }

    private static String last(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static String text(Activity a) {
        return shadowOf(a.getWindow().getDecorView()).innerText();
    }

}
