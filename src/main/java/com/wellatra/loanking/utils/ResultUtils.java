package com.wellatra.loanking.utils;

import android.app.Activity;

import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;
import com.wellatra.loanking.webview.Model.Segue.BaseSegueParams;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.loanking.webview.Model.Segue.WebParam;

import java.util.Map;

/**
 * 处理 leledaiapp:// 链接：
 * leledaiapp://open?segue=<GlobalPageSegue 的 json，或其 base64>
 * leledaiapp://<页面>?pid=..&aid=..&topic=..&url=..&log=..（页面也可用参数 dest 指定）
 */
public class ResultUtils {

    public static final String SCHEME = "leledaiapp";

    /**
     * @return 是否跳转到了页面
     */
    public static boolean processResult(Activity activity, String url) {
        if (activity == null || Util.isEmpty(url) || !url.startsWith(SCHEME)) {
            return false;
        }
        Map<String, String> params = AnalysisURLUtil.getUrlParam(url);
        if (!Util.isEmpty(params.get("smsLabel"))) {
            VkerApplication.getInstance().setSmsLabel(params.get("smsLabel"));
        }
        WebViewNativeMethodController controller = new WebViewNativeMethodController(activity, null);

        String segueJson = params.get("segue");
        if (!Util.isEmpty(segueJson)) {
            if (!segueJson.trim().startsWith("{")) {
                segueJson = Base64.decode(segueJson);
            }
            if (Util.isEmpty(segueJson)) {
                return false;
            }
            controller.segueAppSpecifiedPage(segueJson);
            return true;
        }

        String dest = params.get("dest");
        if (Util.isEmpty(dest)) {
            dest = getHost(url);
        }
        if (Util.isEmpty(dest)) {
            return false;
        }
        BaseSegueParams segueParams = new BaseSegueParams();
        segueParams.setPid(params.get("pid"));
        segueParams.setAid(params.get("aid"));
        segueParams.setTopic(params.get("topic"));
        if ("1".equals(params.get("log"))) {
            segueParams.setLog(1);
        }
        if (!Util.isEmpty(params.get("url"))) {
            WebParam web = new WebParam();
            web.setUrl(params.get("url"));
            web.setTitle(params.get("title"));
            segueParams.setWeb(web);
        }
        GlobalPageSegue segue = new GlobalPageSegue();
        segue.setDest(dest);
        segue.setSegue(segueParams);
        return controller.segueAppSpecifiedPages(segue);
    }

    /**
     * leledaiapp://host/path?query 中的 host
     */
    private static String getHost(String url) {
        int start = url.indexOf("://");
        if (start < 0) {
            return null;
        }
        String rest = url.substring(start + 3);
        int end = rest.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return rest.substring(0, end);
    }
}
