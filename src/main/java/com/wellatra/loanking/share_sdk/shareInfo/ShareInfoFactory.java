package com.wellatra.loanking.share_sdk.shareInfo;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;

import com.wellatra.loanking.utils.FileHelper;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.webview.Model.WebViewShare;

import java.util.HashMap;
import java.util.List;

/**
 * 根据分享内容生成各平台的分享字段
 */
public class ShareInfoFactory {

    /**
     * @param obj H5分享内容（HashMap&lt;String, WebViewShare&gt;）或图片（Bitmap）
     * @return 平台名 -> 分享字段；内容无法分享时返回null
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, BaseShareFields> create(Context context, List<Platform> platforms, Object obj) {
        if (obj instanceof HashMap) {
            return new HtmlShare(platforms, (HashMap<String, WebViewShare>) obj).getMutiMap();
        }
        if (obj instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) obj;
            if (bitmap.isRecycled()) {
                return null;
            }
            // 调用方分享后会回收图片，先保存到文件
            String imagePath = FileHelper.saveBitmapToFileSystem(bitmap, "share_" + System.currentTimeMillis());
            if (Util.isEmpty(imagePath)) {
                return null;
            }
            HashMap<String, BaseShareFields> map = new HashMap<String, BaseShareFields>();
            for (Platform platform : platforms) {
                BaseShareFields fields = new BaseShareFields();
                fields.setImagePath(imagePath);
                map.put(platform.getName(), fields);
            }
            return map;
        }
        return null;
    }
}
