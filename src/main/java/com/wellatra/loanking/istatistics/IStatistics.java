/*
 * Builds analytics events and sends each one as a single GET request. The public helpers fill an
 * attribute map with keys for their event kind and pass it to pageStatistic. pageStatistic adds
 * the page name, element id and event type, builds the query URL with getMdAppUrl from
 * IStatisticsBase, and sends it through async. Every event goes through the one lazily created
 * instance, which keeps the Context it was first given.
 */
package com.wellatra.loanking.istatistics;

import android.content.Context;
import android.util.Base64;

import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.utils.L;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.webview.Model.Segue.BaseSegueParams;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class IStatistics extends IStatisticsBase{
    private Context context;
    private static IStatistics instance = null;

    private IStatistics(Context context) {
        this.context = context;
    }

    /**
     * The instance is created on the first call and keeps that call's Context; the Context passed
     * on any later call is ignored.
     */
    public static IStatistics getInstance(Context context) {
        if (instance == null) {
            instance = new IStatistics(context);
        }
        return instance;
    }

    /**
     * Sends the caller's attributes unchanged along with the base device info; a null map is
     * replaced by an empty one, so only the base fields and wid are reported.
     */
    public void rnPageStatistic(Map<String, String> attrs) {
        if (attrs == null) {
            attrs = new HashMap<>();
        }
        async(getMdAppUrl(context, attrs));
    }


    /**
     * These are the values sent as wmeventtype.
     */
    public static final String EVENTTYPE_VIEW = "view";
    public static final String EVENTTYPE_TAP = "tap";

    /**
     * @param pagename  页面名称，为空时使用 loanking
     * @param elementid 元素id简称，可空
     * @param eventtype 事件类型，可空
     */
    public void pageStatistic(String pagename, String elementid, String eventtype, Map<String, String> attrs) {
        // A non-null map belongs to the caller and is changed in place: the wm keys are added to
        // it and overwrite any caller entries with the same names.
        if (attrs == null) {
            attrs = new HashMap<>();
        }
        if (Util.isEmpty(pagename)) {
            attrs.put("wmpagename", "loanking");
        } else {
            attrs.put("wmpagename", pagename);
        }
        // A null elementid or eventtype is still stored, and getMdAppUrl turns it into the literal
        // text "null" through String.valueOf.
        attrs.put("wmelementid", elementid);
        attrs.put("wmeventtype", eventtype);
        async(getMdAppUrl(context, attrs));
        // The URL is built again just for the log, so its wmtimestamp can differ from the one that
        // was sent.
        L.e("pageStatistic = "  + getMdAppUrl(context, attrs));
    }

    /**
     * Only non-empty aid, pid and web url are copied, so a null segue or one with all fields empty
     * gives an empty map.
     */
    public Map<String, String> putSegueToMap(BaseSegueParams segue) {
        Map<String, String> grainParams = new HashMap<>();
        if (segue != null) {
            if (!Util.isEmpty(segue.getAid())) {
                grainParams.put("aid", segue.getAid());
            }
            if (!Util.isEmpty(segue.getPid())) {
                grainParams.put("pid", segue.getPid());
            }
            if ((segue.getWeb() != null) && (!Util.isEmpty(segue.getWeb().getUrl()))) {
                grainParams.put("url", segue.getWeb().getUrl());
            }
        }

        return grainParams;
    }

    /**
     * Null or empty input gives "", and so does an encoding failure, after its stack trace is
     * printed. For example, "a b" becomes "a+b". This copy hides the identical static method in
     * IStatisticsBase.
     */
    public static String urlEncode(String content) {
        String result = "";
        try {
            if (!Util.isEmpty(content))
                result = URLEncoder.encode(content, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result == null ? "" : result;
    }

    //***********************个性化统计接口*******************************

    /**
     * 页面浏览次数统计
     */
    public void pageStatisticView(String pagename) {
        // Page views always use the element id "pv".
        pageStatistic(pagename, "pv", EVENTTYPE_VIEW, null);
    }

    public void pageStatisticView(String pagename, Map<String, String> attrs) {
        pageStatistic(pagename, "pv", EVENTTYPE_VIEW, attrs);
    }

    public void pageStatisticTap(String pageName, String elementid) {
        pageStatistic(pageName, elementid, EVENTTYPE_TAP, null);
    }

    /**
     * Main-tab taps are always reported under the page name "MDLMain".
     */
    public void pageStatisticMainTab(String elementid) {
        pageStatistic("MDLMain", elementid, EVENTTYPE_TAP, null);
    }

    public void pageStatisticWithKeyValue(String pageName, String elementid, String key, String value) {
        Map<String, String> attrs = new HashMap<String, String>();
        // The caller's key is added before pageStatistic runs, so a key named wmpagename,
        // wmelementid or wmeventtype is overwritten.
        attrs.put(key, value);
        pageStatistic(pageName, elementid, EVENTTYPE_TAP, attrs);
    }

    public void pageStatisticProduct(String pageName, String elementid, String productId) {
        pageStatisticProduct(pageName, elementid, productId,null);
    }
    /**
     * @param index         选择卡片的下标，可空
     */
    public void pageStatisticProduct(String pageName, String elementid, String productId,String index) {
        Map<String, String> attrs = new HashMap<String, String>();
        // product_id is stored even when null, and is then sent as "null"; index is added only
        // when it is non-empty.
        attrs.put("product_id", productId);
        if(!Util.isEmpty(index)){
            attrs.put("index", index);
        }
        pageStatistic(pageName, elementid, EVENTTYPE_TAP, attrs);
    }

    public void pageStatisticLabel(String pageName, String elementid, String labelId) {
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("label_id", labelId);
        pageStatistic(pageName, elementid, EVENTTYPE_TAP, attrs);
    }

    /**素材列表统计
     * @param index         点选素材下标，小于0时不上报
     */
    public void pageStatisticMaterial(String pageName,String elementid,int index,PictureInfo pictureInfo){
        Map<String,String> attrs = new HashMap<>();
        // A negative index is left out of the report entirely.
        if(index>=0){
            attrs.put("index",String.valueOf(index));
        }
        if(pictureInfo!=null){
            // When pictureInfo is present, title is always sent, as "" when the picture has no
            // title.
            attrs.put("title", Util.isEmpty(pictureInfo.getTitle())?"":pictureInfo.getTitle());
            if(pictureInfo.getSegue()!=null&&pictureInfo.getSegue().getSegue()!=null){
                BaseSegueParams segue = pictureInfo.getSegue().getSegue();
                if(segue.getWeb()!=null&&!Util.isEmpty(segue.getWeb().getUrl())){
                    attrs.put("url", segue.getWeb().getUrl());
                }
                if(!Util.isEmpty(segue.getPid())){
                    // The segue's pid is reported under the key label_id.
                    attrs.put("label_id", segue.getPid());
                }
            }
        }

        pageStatistic(pageName,elementid,EVENTTYPE_TAP,attrs);

    }

    /**
     * 个人信息页保存按钮统计接口
     */
    public void pageStatisticSavePersonal(String pageName, String elementid, String page) {
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("page", page);
        pageStatistic(pageName, elementid, EVENTTYPE_TAP, attrs);
    }

    public void pageStatisticMessage(String pageName, String elementid, String messageId) {
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("message_id", messageId);
        pageStatistic(pageName, elementid, EVENTTYPE_TAP, attrs);
    }

    /**
     * 推送消息统计
     */
    public void pageStatisticPushMessage(String pageName, String elementid, String messageId, GlobalPageSegue segue) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("content", messageId);
        if (segue != null) {
            // The segue is sent as whatever its toString returns.
            attrs.put("segue", segue.toString());
        }
        pageStatistic(pageName, elementid, EVENTTYPE_TAP, attrs);
    }
    //***********************标准化统计接口*******************************

    /**
     * 唤醒App统计接口
     */
    public void wakeStatistic(String channelParams) {

        String jumpParams = channelParams;
        // A null value becomes "", whose Base64 form is also "", so an empty param is sent.
        if (jumpParams == null)
            jumpParams = "";

        Map<String, String> attrs = new HashMap<String, String>();
        // The bytes come from the platform default charset, and NO_WRAP keeps the Base64 text on
        // one line. The '+', '/' and '=' characters it can contain are URL-encoded later in
        // getMdAppUrl.
        attrs.put("param", new String(Base64.encode(jumpParams.getBytes(), Base64.NO_WRAP)));
        pageStatistic(null, null, null, attrs);
    }

    /**
     * 实验命中上报接口
     */
    public void expStatistic(String exp) {
        Map<String, String> attrs = new HashMap<String, String>();
        // exp must not be null, because exp.getBytes() throws before anything is sent.
        attrs.put("exp", new String(Base64.encode(exp.getBytes(), Base64.NO_WRAP)));
        // The event type is null here, so it is reported as "null".
        pageStatistic(VkerApplication.getInstance().getPageName(), "api", null, attrs);
    }

    public void pageStatisticWithWeb(String pagename, String elementid, String eventtype, String url) {
        Map<String, String> attrs = new HashMap<String, String>();
        // The url is encoded here and again in getMdAppUrl, so it is sent double-encoded: "a b"
        // becomes "a+b", then "a%2Bb".
        attrs.put("url", urlEncode(url));
        pageStatistic(pagename, elementid, eventtype, attrs);
    }

    public void shareStatistic(String channel, Map<String, String> map) {
        // map must not be null, and it receives channel and the wm keys in place.
        map.put("channel", channel);
        pageStatistic(VkerApplication.getInstance().getPageName(), "share", EVENTTYPE_TAP, map);
    }

}
