/*
 * ShareSDK custom platform that turns a share into a QR code screen, choosing the screen from what
 * the share params carry. If a globalPageSegue is present, only one destination name opens the web
 * QR page, using the segue's web URL. Otherwise a non-empty "qrCodeUrl" opens that page directly.
 * With neither, CreatedQRCodeActivity generates a code locally from the share's url, text,
 * "subTitle" and image URL.
 */
package com.wellatra.loanking.share_sdk.qrcode;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

import com.wellatra.loanking.utils.L;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;

import java.util.HashMap;

/**
 * <p>描述：生成绿色二维码</p>
 */
public class GreenQRCode extends CustomPlatform {

    /**
     * Resolves to "GreenQRCode"; getName returns this value.
     */
    public static final String NAME = GreenQRCode.class.getSimpleName();
    private Context mContext = null;

    /**
     * 构造
     *
     * @param context
     */
    public GreenQRCode(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected boolean checkAuthorize(int i, Object o) {
        return false;
    }

    /**
     * 获取名字
     */
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * 用于平台排序、平台列表中的显示
     */
    @Override
    public int getSortId() {
        // Position of this platform in the SDK's sorted platform list.
        return 46;
    }

    @Override
    public void share(Platform.ShareParams params) {
        L.e("qrcode");
        HashMap<String, Object> map = params.toMap();
        String url = params.getUrl();
        String message = params.getText();
        // A missing "subTitle" becomes an empty string rather than null.
        String subTitle = map.get("subTitle") != null ? (String) map.get("subTitle") : "";
        String iconUrl = params.getImageUrl();
        // The map value must be a GlobalPageSegue or absent, or this cast throws.
        GlobalPageSegue globalPageSegue = (GlobalPageSegue) map.get("globalPageSegue");

        String qrCodeUrl = map.get("qrCodeUrl") != null ? (String) map.get("qrCodeUrl") : "";

        if (globalPageSegue != null) {
            if (Util.isEmpty(globalPageSegue.getDest())) {
                // An empty dest falls back to the destination class name.
                globalPageSegue.setDest(globalPageSegue.getDestClassName());
            }
            // Only the first "|"-separated part is compared. For example,
            // "ShareQRCodeTypesActivity|x" yields "ShareQRCodeTypesActivity"; any other name does
            // nothing.
            String[] destArray = globalPageSegue.getDest().split("\\|");
            String className = destArray == null || destArray.length == 0 ? null : destArray[0];
            if ("ShareQRCodeTypesActivity".equals(className)) {
                ShareQRCodeTypesActivity.startActivity(mContext, "邀请二维码", globalPageSegue.getSugueWebUrl());
            }
        } else if (!Util.isEmpty(qrCodeUrl)) {
            ShareQRCodeTypesActivity.startActivity(mContext, "二维码", qrCodeUrl);
        } else {
            Intent intent = new Intent(mContext, CreatedQRCodeActivity.class);
            // NEW_TASK lets the start succeed when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            intent.putExtra("message", message);
            intent.putExtra("subTitle", subTitle);
            intent.putExtra("iconUrl", iconUrl);
            mContext.startActivity(intent);
        }
    }
}
