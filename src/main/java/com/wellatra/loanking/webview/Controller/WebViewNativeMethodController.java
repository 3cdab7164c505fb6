package com.wellatra.loanking.webview.Controller;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.module.home.MDLMainActivity;
import com.wellatra.loanking.module.login.CheckLoginTool;
import com.wellatra.loanking.utils.Base64;
import com.wellatra.loanking.utils.L;
import com.wellatra.loanking.utils.ShareUtil;
import com.wellatra.loanking.utils.ToastUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.webview.BaseWebViewActivity;
import com.wellatra.loanking.webview.CreditDoManager;
import com.wellatra.loanking.webview.Model.Notification.MNotification;
import com.wellatra.loanking.webview.Model.Segue.BaseSegueParams;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.loanking.webview.Model.WebViewClipBoard;
import com.wellatra.loanking.webview.Model.WebViewShare;
import com.wellatra.loanking.webview.View.MdAppWebView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewNativeMethodController implements Serializable {
    // 选择银行卡回调界面后返回的数据
    public static String selectCardSuccess;
    private Context context = null;
    private WebView webView = null;
    private HashMap<String, WebViewShare> shareMap = null;

    public WebViewNativeMethodController(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    // 绑卡成功 data:绑卡成功以后的银行卡信息
    @JavascriptInterface
    public void didbandbankcardsuccess(String value) {
        // 绑卡成功以后返回的数据
        JSONObject backJO;
        try {
            backJO = new JSONObject(Base64.decode(value));
            Log.e("test", backJO.toString());
            ToastUtil.show(context, "绑定成功");
            selectCardSuccess = backJO.toString();
            ((Activity) this.context).finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 选择银行卡成功 data:选中的银行卡信息
    @JavascriptInterface
    public void didselectbankcardsuccess(String value) {
        // 回调到界面后返回的数据
        JSONObject backJO;
        try {
            backJO = new JSONObject(Base64.decode(value));
            Log.e("test", backJO.toString());
            selectCardSuccess = backJO.toString();
            ((Activity) this.context).finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void screenshotandsave(final String value) {
        ((Activity) this.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screenshotAndSaveOnUiThread(value);
            }
        });
    }

    private void screenshotAndSaveOnUiThread(String value) {
        View rootView = ((Activity) this.context).getWindow().getDecorView();
        rootView.setDrawingCacheEnabled(true);
        Bitmap bmp = rootView.getDrawingCache();
        MediaStore.Images.Media.insertImage(this.context.getContentResolver(), bmp, "title", "description");
        // 截图保存到相册后的返回
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(Base64.decode(value));
            Log.e("test", jsonObject.toString());
            if (jsonObject.getInt("type") == 1) {// 1:支付宝
                try {
                    Intent appAlipay = this.context.getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                    this.context.startActivity(appAlipay);
                    ((Activity) this.context).finish();
                } catch (Exception e1) {
                    //无法打开支付宝应用时，打开支付宝网页
                    String url = "https://ds.alipay.com/?from=mobileweb";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    this.context.startActivity(intent);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 常规分享功能
    @JavascriptInterface
    public void toShare(String json) {
        if (!Util.isEmpty(json)) {
            L.e("{WebViewNativeMethodController}.[toShare]=" + json);
            WebViewNativeHelperController.INSTANCE.setShareMap(json);
            this.webView.post(new Runnable() {
                @Override
                public void run() {
                    ShareUtil.directShare(WebViewNativeMethodController.this.context, null, WebViewNativeHelperController.INSTANCE.getShareMap());
                }
            });
        }
    }

    // 分享邀请有礼
    @JavascriptInterface
    public void toShareInvite(String json) {
        if (!Util.isEmpty(json)) {
            L.e("{WebViewNativeMethodController}.[toShareInvite]=" + json);
            WebViewNativeHelperController.INSTANCE.setShareMap(json);
            this.webView.post(new Runnable() {
                @Override
                public void run() {
                    ShareUtil.haveGreenQrCode(true);
                    ShareUtil.directShare(WebViewNativeMethodController.this.context, null, WebViewNativeHelperController.INSTANCE.getShareMap());
                }
            });
        }
    }

    @JavascriptInterface
    public void hideTitleBar() {
        this.webView.post(new Runnable() {
            @Override
            public void run() {
                if (WebViewNativeMethodController.this.context instanceof BaseWebViewActivity) {
                    ((BaseWebViewActivity) WebViewNativeMethodController.this.context).hideTitleBar();
                }
            }
        });
    }

    @JavascriptInterface
    public void setTitleBarBgColor(final String color) {
        this.webView.post(new Runnable() {
            @Override
            public void run() {
                if (WebViewNativeMethodController.this.context instanceof BaseWebViewActivity) {
                    ((BaseWebViewActivity) WebViewNativeMethodController.this.context).setTitleBarBgColor(color);
                }
            }
        });
    }

    @JavascriptInterface
    public void setRightBtn(final String btn) {
        this.webView.post(new Runnable() {
            @Override
            public void run() {
                int button = 0;
                if (!Util.isEmpty(btn)) {
                    try {
                        button = Integer.parseInt(btn);
                    } catch (Exception e) {
                        button = 0;
                    }
                }
                if (WebViewNativeMethodController.this.context instanceof BaseWebViewActivity) {
                    ((BaseWebViewActivity) WebViewNativeMethodController.this.context).setRightBtn(button);
                }
            }
        });
    }

    @JavascriptInterface
    public void back() {
        L.e("{WebViewNativeMethodController}.[back]");
        this.webView.post(new Runnable() {
            @Override
            public void run() {
                if (WebViewNativeMethodController.this.context instanceof Activity) {
                    ((Activity) WebViewNativeMethodController.this.context).finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void clipBoard(String json) {
        if (!Util.isEmpty(json)) {
            L.e("{WebViewNativeMethodController}.[clipBoard]=" + json);
            WebViewClipBoard webViewClipBoard = (WebViewClipBoard) WebViewNativeHelperController.INSTANCE.jsonDeserialize(json,
                    new TypeToken<WebViewClipBoard>() {
                    });
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) context.getSystemService(
                    Activity.CLIPBOARD_SERVICE);
            ClipData myClip;
            String text;
            text = webViewClipBoard.getData();
            String label = webViewClipBoard.getType();
            myClip = ClipData.newPlainText(label, text);
            myClipboard.setPrimaryClip(myClip);
        }
    }

    @JavascriptInterface
    public void getUserInfo() {
        L.e("{WebViewNativeMethodController}.[getUserInfo]");
        runOnMainThread("setUserInfo", WebViewNativeHelperController.INSTANCE.getInfo(context));
    }

    @JavascriptInterface
    public void getEnvironment() {
        L.e("{WebViewNativeMethodController}.[getEnvironment]");
        runOnMainThread("setEnvironment", WebViewNativeHelperController.INSTANCE.getAppEnv(context));
    }

    @JavascriptInterface
    public void segueAppSpecifiedPage(String json) {
        if (!Util.isEmpty(json)) {
            final GlobalPageSegue globalPageSegue = (GlobalPageSegue) WebViewNativeHelperController.INSTANCE.jsonDeserialize(json,
                    new TypeToken<GlobalPageSegue>() {
                    });
            if (this.webView == null) {
                segueAppSpecifiedPages(globalPageSegue);
            } else {
                runOnMainThread(globalPageSegue);
            }
        }

    }

    @JavascriptInterface
    public void shownavrightbutton(String json) {
        if (!Util.isEmpty(json)) {
            final GlobalPageSegue globalPageSegue = (GlobalPageSegue) WebViewNativeHelperController.INSTANCE.jsonDeserialize(json,
                    new TypeToken<GlobalPageSegue>() {
                    });
            if (context instanceof BaseWebViewActivity) {
                this.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAppPage()) {
                            ((BaseWebViewActivity) WebViewNativeMethodController.this.context).shownavrightbutton(globalPageSegue);
                        }
                    }
                });
            }
        }
    }

    public boolean segueAppSpecifiedPages(final GlobalPageSegue globalPageSegue) {
        boolean result = false;
        if (globalPageSegue != null && (!Util.isEmpty(globalPageSegue.getDest()) || !Util.isEmpty(globalPageSegue.getDestClassName()))) {
            if (Util.isEmpty(globalPageSegue.getDest())) {
                globalPageSegue.setDest(globalPageSegue.getDestClassName());
            }

            // btn为0时，按是否隐藏分享/更多按钮设置默认值
            if (globalPageSegue.getSegue() != null) {
                BaseSegueParams params = globalPageSegue.getSegue();
                if (params.getWeb() != null && params.getWeb().getBtn() == 0) {
                    if (!params.getWeb().isHideShareBtn())
                        params.getWeb().setBtn(params.getWeb().getBtn() | 2);
                    if (!params.getWeb().isHideMoreBtn())
                        params.getWeb().setBtn(params.getWeb().getBtn() | 1);
                }
            }
            String clzName = null;
            String[] destClassName = globalPageSegue.getDest().toLowerCase().split("\\|");
            for (int i = 0; i < destClassName.length; i++) {
                if (destClassName[i].contains("activity")) {
                    destClassName[i] = destClassName[i].substring(0, destClassName[i].indexOf("activity"));
                }
            }
            ArrayList<String> list = Util.getActivityNameList(this.context);
            if (list != null && list.size() > 0) {
                for (String name : list) {
                    String simpleName = Util.getSimpleName(name);
                    for (String dcn : destClassName) {
                        if (simpleName.toLowerCase().equals(dcn)) {
                            clzName = name;
                            break;
                        }
                    }
                    if (!Util.isEmpty(clzName)) {
                        break;
                    }
                }
            }
            if (!Util.isEmpty(clzName)) {
                try {
                    final Class<?> clz = Class.forName(clzName);
                    if (globalPageSegue.getSegue() != null) {
                        final GlobalPageSegue gpSegue = globalPageSegue;
                        // 跳转页面此时需要检查登录状态，如果未登陆，跳到登陆页
                        if (globalPageSegue.getSegue().getLog() == 1 || (globalPageSegue.getSegue().getWeb() != null&& globalPageSegue.getSegue().getWeb().getUrl() != null&& globalPageSegue.getSegue().getWeb().getUrl().contains("appNeedLogin=1"))) {//需要登录拦截
                            CheckLoginTool.startActivity(context, new Runnable() {
                                @Override
                                public void run() {
                                    BaseActivity.startActivity(WebViewNativeMethodController.this.context, clz, gpSegue.getSegue());
                                }
                            });
                        } else {
                            BaseActivity.startActivity(this.context, clz, globalPageSegue.getSegue());
                        }
                    } else {
                        BaseActivity.startActivity(this.context, clz, globalPageSegue.getSegue());
                    }
                    result = true;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 页面跳转支持startActivityForResult
     */
    public boolean segueAppSpecifiedPagesForResult(final GlobalPageSegue globalPageSegue,final int requestCode) {
        boolean result = false;
        if (globalPageSegue != null && (!Util.isEmpty(globalPageSegue.getDest()) || !Util.isEmpty(globalPageSegue.getDestClassName()))) {
            if (Util.isEmpty(globalPageSegue.getDest())) {
                globalPageSegue.setDest(globalPageSegue.getDestClassName());
            }

            // btn为0时，按是否隐藏分享/更多按钮设置默认值
            if (globalPageSegue.getSegue() != null) {
                BaseSegueParams params = globalPageSegue.getSegue();
                if (params.getWeb() != null && params.getWeb().getBtn() == 0) {
                    if (!params.getWeb().isHideShareBtn())
                        params.getWeb().setBtn(params.getWeb().getBtn() | 2);
                    if (!params.getWeb().isHideMoreBtn())
                        params.getWeb().setBtn(params.getWeb().getBtn() | 1);
                }
            }
            String clzName = null;
            String[] destClassName = globalPageSegue.getDest().toLowerCase().split("\\|");
            for (int i = 0; i < destClassName.length; i++) {
                if (destClassName[i].contains("activity")) {
                    destClassName[i] = destClassName[i].substring(0, destClassName[i].indexOf("activity"));
                }
            }
            ArrayList<String> list = Util.getActivityNameList(this.context);
            if (list != null && list.size() > 0) {
                for (String name : list) {
                    String simpleName = Util.getSimpleName(name);
                    for (String dcn : destClassName) {
                        if (simpleName.toLowerCase().equals(dcn)) {
                            clzName = name;
                            break;
                        }
                    }
                    if (!Util.isEmpty(clzName)) {
                        break;
                    }
                }
            }
            if (!Util.isEmpty(clzName)) {
                try {
                    final Class<?> clz = Class.forName(clzName);
                    if (globalPageSegue.getSegue() != null) {
                        final GlobalPageSegue gpSegue = globalPageSegue;
                        // 跳转页面此时需要检查登录状态，如果未登陆，跳到登陆页
                        if (globalPageSegue.getSegue().getLog() == 1) {//需要登录拦截
                            CheckLoginTool.startActivity(context, new Runnable() {
                                @Override
                                public void run() {
                                    BaseActivity.startActivityForResult(WebViewNativeMethodController.this.context,requestCode, clz, gpSegue.getSegue());
                                }
                            });
                        } else {
                            BaseActivity.startActivityForResult(this.context,requestCode, clz, globalPageSegue.getSegue());
                        }
                    } else {
                        BaseActivity.startActivityForResult(this.context,requestCode, clz, globalPageSegue.getSegue());
                    }
                    result = true;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 提醒表 设置
     */
    @JavascriptInterface
    public void setAlarmList(String json) {
        if (!Util.isEmpty(json)) {
            if (GlobalHolder.getHolder().hasSignIn()) {
                L.e("[setAlarmList] json = " + json);
                new NotificationCenterController(this.context).opNotification(1, json);
            }
        }

    }

    /**
     * 提醒表 获取
     */
    @JavascriptInterface
    public void getAlarmList(String type) {
        int notificationType = 0;
        try {
            notificationType = Integer.parseInt(type);
        } catch (Exception e) {
            notificationType = 0;
        }
        if (notificationType > 0) {
            if (GlobalHolder.getHolder().hasSignIn()) {
                L.e("[getAlarmList] = " + notificationType);
                if (notificationType > 0) {
                    NotificationCenterController controller = new NotificationCenterController(context);
                    MNotification mn = controller.getNotification(notificationType);
                    runOnMainThread("setAlarmList", mn == null ? "" : mn.toJson());
                }
            }
        }
    }

    /**
     * 提醒表 添加
     */
    @JavascriptInterface
    public void addAlarmList(String json) {
        if (!Util.isEmpty(json)) {
            if (GlobalHolder.getHolder().hasSignIn()) {
                L.e("[addAlarmList] json = " + json);
                new NotificationCenterController(this.context).opNotification(2, json);
            }
        }

    }

    /**
     * 提醒表 删除
     */
    @JavascriptInterface
    public void deleteAlarmList(String json) {
        if (!Util.isEmpty(json)) {
            if (GlobalHolder.getHolder().hasSignIn()) {
                L.e("[deleteAlarmList] json = " + json);
                new NotificationCenterController(this.context).opNotification(3, json);
            }
        }

    }

    /**
     * 跳转首页的指定tab
     */
    @JavascriptInterface
    public void gotoMainPage(final String tabIdStr) {

        this.webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    VkerApplication.getInstance().gotoSpecifidActivity(MDLMainActivity.class,
                            tabIdStr);
                } catch (Exception e) {
                    VkerApplication.getInstance().gotoSpecifidActivity(MDLMainActivity.class,
                            tabIdStr);
                }
            }
        });
    }

    /**
     * 将web传来的验证码交给MdAppWebView的监听
     */
    @JavascriptInterface
    public void webVerifyCode(final String verifyCode) {
        this.webView.post(new Runnable() {
            @Override
            public void run() {
                if (WebViewNativeMethodController.this.webView instanceof MdAppWebView) {
                   ((MdAppWebView)WebViewNativeMethodController.this.webView).callWebListener(verifyCode);
                }
            }
        });
    }

    /**
     * 网页返回的源码
     *
     * @param source
     * @param finishedChar 为"f"时表示已结束
     */
    @JavascriptInterface
    public void getCodeSource(final String source, final String finishedChar) {
        Log.e("getCodeSource", "getCodeSource");
        this.webView.post(new Runnable() {
            @Override
            public void run() {
                if (WebViewNativeMethodController.this.webView instanceof MdAppWebView) {
                    CreditDoManager.getInstance().setHtmlSource(source, "f".equals(finishedChar));
                }
            }
        });
    }

    /**
     * 启动键盘监听
     */
    @JavascriptInterface
    public void didKeyupCallback() {
        Log.e("didKeyupCallback", "didKeyupCallback");
        this.webView.post(new Runnable() {
            @Override
            public void run() {
                if (WebViewNativeMethodController.this.webView instanceof MdAppWebView) {
                    CreditDoManager.getInstance().setKeyStart(true);
                }
            }
        });
    }

    @JavascriptInterface
    public void setTitle(final String json) {
        if (!Util.isEmpty(json)) {
            this.webView.post(new Runnable() {
                @Override
                public void run() {
                    if (WebViewNativeMethodController.this.context instanceof BaseWebViewActivity) {
                        ((BaseWebViewActivity) WebViewNativeMethodController.this.context).setTitle(json);
                    }
                }
            });
        }
    }

    private void runOnMainThread(final String method, final String json) {
        if (this.webView != null) {
            this.webView.post(new Runnable() {
                @Override
                public void run() {
                    WebViewNativeMethodController.this.callJavaScript(method, json);
                }
            });
        }
    }

    /**
     * 在主线程执行页面跳转。
     */
    private void runOnMainThread(final GlobalPageSegue globalPageSegue) {
        if (this.webView != null) {
            this.webView.post(new Runnable() {
                @Override
                public void run() {
                    if (isAppPage()) {
                        WebViewNativeMethodController.this.segueAppSpecifiedPages(globalPageSegue);
                    }
                }
            });
        }
    }

    /**
     * 只有App自己的H5页面（与h5_base_url同域名）可以跳转原生页面，须在主线程调用
     */
    private boolean isAppPage() {
        String appHost = Uri.parse(VkerApplication.getInstance().getConfig().getH5_base_url()).getHost();
        return appHost != null && appHost.equals(Uri.parse(String.valueOf(this.webView.getUrl())).getHost());
    }

    public void callJavaScript(String method, String json) {
        L.e("{WebViewNativeMethodController}");
        if (this.webView != null) {
            L.e("{WebViewNativeMethodController}.[callJavaScript]=(Method:" + method + ")/(json:" + json + ")");
            this.webView.loadUrl("javascript:dkw." + method + "(" + json + ")");
        }
    }

    public void ajaxCallback(String method, String json) {
        L.e("{WebViewNativeMethodController}");
        if (this.webView != null) {
            L.e("{WebViewNativeMethodController}.[callJavaScript]=(Method: CYBridge." + method + ")/(json:" + json
                    + ")");
            this.webView.loadUrl("javascript:CYBridge." + method + "(" + json + ")");
        }
    }

}
