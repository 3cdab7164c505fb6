package com.wellatra.loanking.share_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.wellatra.loanking.share_sdk.shareInfo.BaseShareFields;
import com.wellatra.loanking.utils.ShareUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一键分享：显示平台选择面板（PlatformListFakeActivity），或直接分享到指定平台。
 * 分享结束或取消时调用ShareUtil.onResult，ShareUtil才会接受下一次分享
 */
public class OnekeyShare {

    private Context context = null;
    private HashMap<String, BaseShareFields> shareParams = null;
    private List<String> hiddenPlatforms = new ArrayList<String>();
    private PlatformListFakeActivity.IndirectListener indirectListener = null;

    public OnekeyShare(Context context) {
        this.context = context;
    }

    /**
     * 设置各平台的分享字段（平台名 -> 字段）
     */
    public void setShareParams(HashMap<String, BaseShareFields> shareParams) {
        this.shareParams = shareParams;
    }

    /**
     * 面板中不显示的平台
     */
    public void addHiddenPlatform(String platformName) {
        if (platformName != null && !hiddenPlatforms.contains(platformName)) {
            hiddenPlatforms.add(platformName);
        }
    }

    /**
     * 间接分享：选择平台后交给监听者处理分享内容
     */
    public void setIndirectListener(PlatformListFakeActivity.IndirectListener indirectListener) {
        this.indirectListener = indirectListener;
    }

    /**
     * 显示平台选择面板
     */
    public void show(Context context) {
        Platform[] platforms = ShareUtil.getDefaultPlatforms();
        ArrayList<String> names = new ArrayList<String>();
        for (Platform platform : platforms) {
            if (platform == null || hiddenPlatforms.contains(platform.getName())) {
                continue;
            }
            // 直接分享时只显示有分享内容的平台
            if (indirectListener == null && (shareParams == null || shareParams.get(platform.getName()) == null)) {
                continue;
            }
            names.add(platform.getName());
        }
        if (names.isEmpty()) {
            ShareUtil.onResult(false);
            return;
        }
        Context starter = context != null ? context : this.context;
        PlatformListFakeActivity.setOnekeyShare(this);
        Intent intent = new Intent(starter, PlatformListFakeActivity.class);
        intent.putStringArrayListExtra(PlatformListFakeActivity.EXTRA_PLATFORMS, names);
        if (!(starter instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startActivity(intent);
    }

    /**
     * 面板中选中了平台
     */
    void onPlatformSelected(Context context, Platform platform) {
        if (indirectListener != null) {
            indirectListener.onPlatformSelected(platform);
            ShareUtil.onResult(true);
        } else {
            ShareUtil.singleShare(context, Collections.singletonList(platform), shareParams);
        }
    }

    /**
     * 面板取消
     */
    void onCancel() {
        ShareUtil.onResult(false);
    }

    /**
     * 直接分享：平台 -> ShareParams参数。
     * 内置平台在PlatformActionListener回调后结束，自定义平台（二维码、复制链接等）在share返回后结束
     */
    public void share(HashMap<Platform, HashMap<String, Object>> shareData) {
        List<Map.Entry<Platform, HashMap<String, Object>>> entries = new ArrayList<Map.Entry<Platform, HashMap<String, Object>>>();
        if (shareData != null) {
            for (Map.Entry<Platform, HashMap<String, Object>> entry : shareData.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    entries.add(entry);
                }
            }
        }
        if (entries.isEmpty()) {
            ShareUtil.onResult(false);
            return;
        }
        final ShareResult result = new ShareResult(entries.size());
        for (Map.Entry<Platform, HashMap<String, Object>> entry : entries) {
            Platform platform = entry.getKey();
            boolean custom = platform instanceof CustomPlatform;
            if (!custom) {
                platform.setPlatformActionListener(result);
            }
            platform.share(new Platform.ShareParams(entry.getValue()));
            if (custom) {
                result.finish(true);
            }
        }
    }

    /**
     * 统计各平台的分享结果，全部结束后通知ShareUtil
     */
    private static class ShareResult implements PlatformActionListener {
        private int remaining;
        private boolean normal = true;

        ShareResult(int count) {
            this.remaining = count;
        }

        synchronized void finish(boolean ok) {
            if (remaining <= 0) {
                return;
            }
            normal = normal && ok;
            remaining--;
            if (remaining == 0) {
                ShareUtil.onResult(normal);
            }
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            platform.setPlatformActionListener(null);
            finish(true);
        }

        @Override
        public void onError(Platform platform, int action, Throwable error) {
            platform.setPlatformActionListener(null);
            finish(false);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            platform.setPlatformActionListener(null);
            finish(false);
        }
    }
}
