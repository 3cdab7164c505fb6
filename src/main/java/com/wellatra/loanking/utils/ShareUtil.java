/*
 * Builds the list of ShareSDK platforms a share targets and sends the share either through a
 * OnekeyShare chooser or straight to each platform. Content goes from directShare through
 * ShareInfoFactory into per-platform field maps. It then goes to OnekeyShare.show when more than
 * one platform is targeted, or otherwise to singleShare, which also reports statistics. Platform
 * order can come from a map of WebViewShare entries bucketed by their index; that order is stored
 * in the static sortPlatforms and read back by getDefaultPlatforms. All state is static: the
 * pending listener and the isShow flag block a second chooser until onResult is called, and
 * getDefaultPlatforms consumes the hasMulti/hasGreenQrcode flags once.
 */
package com.wellatra.loanking.utils;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.share_sdk.OnekeyShare;
import com.wellatra.loanking.share_sdk.PlatformListFakeActivity;
import com.wellatra.loanking.share_sdk.ShareMappingConstants;
import com.wellatra.loanking.share_sdk.multiImage.MultiPicture;
import com.wellatra.loanking.share_sdk.qrcode.GreenQRCode;
import com.wellatra.loanking.share_sdk.qrcode.QRCode;
import com.wellatra.loanking.share_sdk.shareInfo.BaseShareFields;
import com.wellatra.loanking.share_sdk.shareInfo.ShareInfoFactory;
import com.wellatra.loanking.webview.Controller.WebViewNativeHelperController;
import com.wellatra.loanking.webview.Model.WebShare;
import com.wellatra.loanking.webview.Model.WebViewShare;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>
 * Title: 第三方分享图片视频链接
 * </p>
 */
public class ShareUtil
{
    /**
     * Result codes passed to OnShareListener.onResult: onResult(true) maps to 0 and
     * onResult(false) maps to 1.
     */
    public final static int SHARE_RESULT_NORMAL_FINISH = 0;
    public final static int SHARE_RESULT_CANCEL = 1;

    /**
     * Listener for the share in progress; directShare fills it only when it is empty,
     * indirectShare overwrites it, and onResult clears it after one callback.
     */
    public static OnShareListener onShareListener = null;
    /**
     * Set once the chooser is shown for a multi-platform share; while it is true, every
     * five-argument directShare call returns at once, until onResult resets it.
     */
    private static boolean isShow = false;
    /**
     * Ordered list built by the map-based directShare; getDefaultPlatforms prefers it when it has
     * entries, and the three-argument directShare clears it.
     */
    private static List<Platform> sortPlatforms = null;

    /**
     * One-shot flags read by getDefaultPlatforms, which resets whichever one it used;
     * checkHidePlatForm also reads hasMulti to decide whether the multi-picture entry stays in its
     * copy.
     */
    private static boolean hasMulti = false;
    private static boolean hasGreenQrcode = false;
    private static int shareBtn = 0;

    public interface OnShareListener
    {
        public void onResult(int result);
    }

    /**
     * Must be called when a chooser-based share ends; without it isShow stays true and later
     * directShare calls do nothing. The listener is notified once and then dropped, so a second
     * call reports nothing.
     */
    public static void onResult(boolean normal)
    {
        if (onShareListener != null)
        {
            onShareListener.onResult(normal ? SHARE_RESULT_NORMAL_FINISH : SHARE_RESULT_CANCEL);
        }

        onShareListener = null;
        isShow = false;
    }

    public static void haveMultiPicture(boolean flag)
    {
        hasMulti = flag;
    }

    public static void haveGreenQrCode(boolean flag)
    {
        hasGreenQrcode = flag;
    }

    public static void setShareBtn(int btn)
    {
        shareBtn = btn;
    }

    /**
     * Pairs a key from column 0 of ShareMappingConstants.ShareNameArray with the WebViewShare
     * found for it in the map, which is null when the map has no entry for that key.
     */
    public static class ShareSort implements Serializable
    {
        public String key = null;
        public WebViewShare share = null;

        public ShareSort(String key, WebViewShare share)
        {
            this.key = key;
            this.share = share;
        }
    }

    /**
     * Node of a singly linked bucket used by getSortPlatformList. Only the head's last field is
     * kept current and points at the tail, so appends take constant time; a new node's last points
     * to itself, so a lone node is both head and tail.
     */
    public static class LinkedSortPlatform implements Serializable
    {
        public Platform platform = null;

        public LinkedSortPlatform next = null;
        public LinkedSortPlatform last = null;

        public LinkedSortPlatform(Platform platform)
        {
            this.platform = platform;
            this.last = this;
        }
    }

    public static void setSortedPlatforms(List<Platform> platfroms)
    {
        sortPlatforms = platfroms;
    }

    /**
     * Returns the stored sorted list when it has entries, else a fresh default list, then drops
     * entries according to the flags. With hasMulti, only the green QR code platform is removed.
     * Otherwise hasGreenQrcode removes the multi-picture and QR code platforms, and with neither
     * flag both multi-picture and green QR code are removed. When the stored list is used, the
     * removals change that same list object.
     */
    public static Platform[] getDefaultPlatforms()
    {
        List<Platform> platforms = sortPlatforms == null || sortPlatforms.size() == 0 ? getDefaultPlatformList() : sortPlatforms;

        if (hasMulti)
        {
            hasMulti = false;
            platforms.remove(ShareSDK.getPlatform(GreenQRCode.NAME));
        }
        else if (hasGreenQrcode)
        {
            hasGreenQrcode = false;
            platforms.remove(ShareSDK.getPlatform(MultiPicture.NAME));
            platforms.remove(ShareSDK.getPlatform(QRCode.NAME));
        }
        else
        {
            platforms.remove(ShareSDK.getPlatform(MultiPicture.NAME));
            platforms.remove(ShareSDK.getPlatform(GreenQRCode.NAME));
        }

        return platforms.toArray(new Platform[0]);
    }

    /**
     * Initialises ShareSDK, then returns a new mutable list holding the platform named in column 2
     * of each ShareNameArray row, in row order, so callers may remove from it freely.
     */
    private static List<Platform> getDefaultPlatformList()
    {
        VkerApplication.getInstance().initShareSDK(VkerApplication.getInstance().getApplicationContext());

        List<Platform> platforms = new ArrayList<Platform>();

        for (int i = 0; i < ShareMappingConstants.ShareNameArray.length; i++)
        {
            platforms.add(ShareSDK.getPlatform(ShareMappingConstants.ShareNameArray[i][2]));
        }
        return platforms;
    }

    /**
     * Sorts the platforms by the WebViewShare indices in the map, keeps the result in
     * sortPlatforms and shares with no listener; shareMap must not be null because getSortedArray
     * looks up every key in it.
     */
    public static void directShare(Context context, HashMap<String, WebViewShare> shareMap)
    {
        VkerApplication.getInstance().initShareSDK(VkerApplication.getInstance().getApplicationContext());
        setSortedPlatforms(getSortPlatformList(shareMap));
        directShare(context, sortPlatforms, shareMap, null);
    }

    /**
     * When the controller holds a WebShare, only a HashMap payload is shared, through the sorted
     * map path, and any other payload does nothing. Without a WebShare the given list is used with
     * no listener.
     */
    public static void directShare(Context context, List<Platform> platfromName, Object obj)
    {
        setSortedPlatforms(null);
        WebShare webShare = WebViewNativeHelperController.INSTANCE.getWebShare();
        if (webShare != null)
        {
            if (obj instanceof HashMap)
            {
                directShare(context, (HashMap<String, WebViewShare>) obj);
            }
        }
        else
        {
            directShare(context, platfromName, obj, null);
        }
    }

    /**
     * 分享 不是直接分享
     * 
     * @param context
     * @param platfromName 分享平台
     * @param obj 分享内容
     */
    public static void directShare(Context context, List<Platform> platfromName, Object obj, OnShareListener listener)
    {
        directShare(context, false, platfromName, obj, listener);
    }

    /**
     * 分享
     * 
     * @param context
     * @param dqService 是否直接分享 仅限部分微信平台（dqservice）
     * @param platfromName 分享平台
     * @param obj 分享内容
     * @param listener
     */
    public static void directShare(Context context, boolean dqService, List<Platform> platfromName, Object obj, OnShareListener listener)
    {
        VkerApplication.getInstance().initShareSDK(VkerApplication.getInstance().getApplicationContext());
        // While a chooser is open, the call is dropped without notifying the new listener.
        if (isShow)
        {
            return;
        }
        boolean plat = true;
        // A null list means every default platform; plat becomes false so the chooser hides
        // nothing.
        if (platfromName == null)
        {
            platfromName = getDefaultPlatformList();
            plat = false;
        }

        // Keeps a pending listener rather than replacing it: if an earlier share has not reached
        // onResult, the new listener is ignored.
        if (onShareListener == null)
        {
            onShareListener = listener;
        }

        HashMap<String, BaseShareFields> mixFields = ShareInfoFactory.create(context, platfromName, obj);

        // If ShareInfoFactory yields no field map the share stops here, but a listener stored
        // above stays pending.
        if (mixFields == null)
        {
            return;
        }

        // 通过反射设置各平台的 c 字段
        if (dqService && platfromName != null && platfromName.size() != 0)
        {
            for (Platform platform : platfromName)
            {
                InvokeUtil.setFieldValue(platform, "c", true);
            }
        }

        if (platfromName.size() > 1)// 分享多个平台时,模拟选择
        {
            // The chooser is built from the application context when given an Activity, while show
            // still receives the original context.
            OnekeyShare oks = context instanceof Activity ? new OnekeyShare(((Activity) context).getApplicationContext()) : new OnekeyShare(context);

            // Only an explicit platform list hides the other default platforms.
            if (plat)
            {
                checkHidePlatForm(oks, platfromName);
            }
            oks.setShareParams(mixFields);
            oks.show(context);

            // Set only after show, so the guard above blocks re-entry until onResult.
            isShow = true;
        }
        else
        { // 分享单个平台时直接启动分享,不显示模拟选择界面
            // Covers a single platform and also an empty list, for which singleShare returns at
            // once and isShow stays false.
            singleShare(context, platfromName, mixFields);
        }
    }

    /**
     * Hides every default platform that is not in the requested list. Example: defaults [A, B, C,
     * D] and request [B, D] remove B and D from the copy, so A and C become hidden.
     */
    private static void checkHidePlatForm(OnekeyShare oks, List<Platform> platfromName)
    {
        List<Platform> copy = getDefaultPlatformList();

        // Unless hasMulti is set, the multi-picture platform is taken out of the copy here, so it
        // is not added as hidden.
        if (!hasMulti)
        {
            copy.remove(ShareSDK.getPlatform(MultiPicture.NAME));
        }

        // If the request names more platforms than the copy holds, nothing is hidden.
        if (copy == null || copy.size() < platfromName.size())
        {
            return;
        }

        String srcPlatformName = "";
        String dstPlatformName = "";
        for (int i = 0; i < platfromName.size(); i++)
        {
            srcPlatformName = platfromName.get(i).getName();
            for (int j = 0; j < copy.size(); j++)
            {
                dstPlatformName = copy.get(j).getName();

                // Removes the first match and breaks, so j is not used after the removal; a
                // repeated name in the request removes one further copy entry only if another
                // match exists.
                if (srcPlatformName.equals(dstPlatformName))
                {
                    copy.remove(j);
                    break;
                }
            }
        }

        for (Platform pt : copy)
        {
            oks.addHiddenPlatform(pt.getName());
        }
    }

    public static void indirectShare(Context context, PlatformListFakeActivity.IndirectListener listener)
    {
        indirectShare(context, listener, null);
    }

    /**
     * Delegates with no extra hidden platforms.
     */
    public static void indirectShare(Context context, PlatformListFakeActivity.IndirectListener listener, OnShareListener l)
    {
        indirectShare(context, null, listener, l);
    }

    /***
     * 间接分享
     * 
     * @param listener 分享回调接口
     * */
    public static void indirectShare(Context context, String[] hiddenPlatforms, PlatformListFakeActivity.IndirectListener listener, OnShareListener l)
    {
        // Replaces any pending listener unconditionally, unlike directShare, and neither checks
        // nor sets isShow.
        onShareListener = l;

        OnekeyShare oks = new OnekeyShare(context);

        if (hiddenPlatforms != null && hiddenPlatforms.length > 0)
        {
            for (String pt : hiddenPlatforms)
            {
                oks.addHiddenPlatform(pt);
            }
        }

        // The green QR code platform is hidden in every indirect share, in addition to any names
        // passed in.
        oks.addHiddenPlatform(GreenQRCode.NAME);
        oks.setIndirectListener(listener);
        oks.show(context);
    }

    /**
     * 分享单个平台 不显示模拟选择界面
     * 
     * @param context
     * @param platforms
     * @param mixFields
     */
    public static void singleShare(Context context, List<Platform> platforms, HashMap<String, BaseShareFields> mixFields)
    {
        // Nothing is shared when the list is null or empty or when there are no fields.
        if (platforms == null || platforms.isEmpty() || mixFields == null)
        {
            return;
        }

        // Each platform gets its own OnekeyShare with a one-entry map from the platform to the
        // field map stored under its name, so mixFields needs an entry for every listed platform
        // name.
        for (Platform item : platforms)
        {
            String platformName = item.getName();
            HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
            shareData.put(item, mixFields.get(platformName).getShareParamsMap());
            OnekeyShare oks = new OnekeyShare(context);
            oks.share(shareData);

            // After sharing, the same parameters are copied into a string map for IStatistics,
            // each value passed through String.valueOf so a null value becomes the text null. The
            // channel is the key ShareMappingConstants gives for the platform, and a null
            // parameter map skips only the statistics.
            Map<String, String> statisticsMap = new HashMap<String, String>();
            Map<String, Object> map = shareData.get(item);
            if (map != null)
            {
                for (Map.Entry<String, Object> entry : map.entrySet())
                {
                    statisticsMap.put(entry.getKey(), String.valueOf(entry.getValue()));
                }

                String channel = ShareMappingConstants.getKeyByPlatform(item);
                IStatistics.getInstance(context).shareStatistic(channel, statisticsMap);
            }
        }
    }

    /**
     * 根据平台名称数组,获取平台对象数组
     * 
     * @param platformName
     * @return
     */
    public static List<Platform> platformList(String[] platformName)
    {
        // Result follows the order of the names array: each name adds every matching default
        // platform, unknown names add nothing, and a repeated name adds the platform again. A null
        // array gives an empty list.
        List<Platform> list = new ArrayList<Platform>();
        if (platformName == null)
        {
            return list;
        }

        List<Platform> platforms = getDefaultPlatformList();
        if (platforms == null || platforms.size() <= 0)
        {
            return list;
        }

        // Removed before matching, so the green QR code platform can never be returned.
        platforms.remove(ShareSDK.getPlatform(GreenQRCode.NAME));

        for (String name : platformName)
        {
            for (Platform platform : platforms)
            {
                if (platform == null)
                {
                    continue;
                }

                if (name.equals(platform.getName()))
                {
                    list.add(platform);
                }
            }
        }

        return list;
    }

    /**
     * 获取排序后的平台数组
     * 
     * @param shareMap
     * @return
     */
    public static List<Platform> getSortPlatformList(HashMap<String, WebViewShare> shareMap)
    {
        // Buckets platforms by WebViewShare.getIndex(); each index must lie between 0 and
        // ShareNameArray.length - 1, or the array access throws.
        LinkedSortPlatform[] linkedSortPlatforms = new LinkedSortPlatform[ShareMappingConstants.ShareNameArray.length];

        ShareSort[] shareSorts = getSortedArray(shareMap);

        // 按照顺序
        for (ShareSort shareSort : shareSorts)
        {
            String key = shareSort.key;

            WebViewShare share = shareSort.share;

            // Rows whose key is empty or has no entry in the map are skipped.
            if (Util.isEmpty(key) || share == null)
            {
                continue;
            }

            // 根据key取内容,根据int设置顺序
            int index = share.getIndex();

            // Keys that ShareSDK cannot resolve to a platform are skipped.
            final Platform platformName = ShareSDK.getPlatform(ShareMappingConstants.getPlatformByKey(key));
            // 位置相同,则顺序加到后面,以先add的为准
            if (platformName != null)
            {
                LinkedSortPlatform linkedSortPlatform = new LinkedSortPlatform(platformName);

                // Ties append at the bucket tail, and rows are visited in ShareNameArray order, so
                // that order breaks ties. Example: rows A (index 1), B (index 0), C (index 1) give
                // B, A, C.
                if (linkedSortPlatforms[index] == null)
                {
                    linkedSortPlatforms[index] = linkedSortPlatform;
                }
                else
                {
                    linkedSortPlatforms[index].last.next = linkedSortPlatform;
                    linkedSortPlatforms[index].last = linkedSortPlatform;
                }
            }
        }
        return getSortedPlatformList(linkedSortPlatforms);
    }

    /**
     * Builds one ShareSort per ShareNameArray row from the key in column 0, so its length matches
     * the bucket array in getSortPlatformList.
     */
    private static ShareSort[] getSortedArray(HashMap<String, WebViewShare> shareMap)
    {
        ShareSort[] shareSorts = new ShareSort[ShareMappingConstants.ShareNameArray.length];

        for (int i = 0; i < ShareMappingConstants.ShareNameArray.length; i++)
        {
            String key = ShareMappingConstants.ShareNameArray[i][0];

            shareSorts[i] = new ShareSort(key, shareMap.get(key));
        }

        return shareSorts;
    }

    /**
     * Flattens the buckets in ascending index, walking each chain from its head through next;
     * empty slots contribute nothing.
     */
    private static List<Platform> getSortedPlatformList(LinkedSortPlatform[] linkedSortPlatforms)
    {
        List<Platform> platforms = new ArrayList<Platform>();
        LinkedSortPlatform platform = null;

        for (int i = 0; i < linkedSortPlatforms.length; i++)
        {
            platform = linkedSortPlatforms[i];

            while (platform != null)
            {
                platforms.add(platform.platform);

                platform = platform.next;
            }
        }

        return platforms;
    }
}
