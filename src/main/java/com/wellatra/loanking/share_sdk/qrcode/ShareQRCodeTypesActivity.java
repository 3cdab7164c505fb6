/*
 * Shows a QR code page from the "h5Url" extra in the inherited WebView, above a bar with three
 * buttons: save to the phone, share to WeChat and share to WeChat Moments. startActivity is the
 * entry point and passes the title and page URL as extras. Both share buttons render the WebView's
 * full content into an ARGB_8888 bitmap and hand it to ShareUtil.directShare. Saving is delegated
 * to ImageUtils behind a progress dialog that its callback dismisses.
 */
package com.wellatra.loanking.share_sdk.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.wellatra.loanking.R;
import com.wellatra.loanking.utils.ImageUtils;
import com.wellatra.loanking.utils.ShareUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.webview.BaseWebViewActivity;

import java.util.ArrayList;

/**
 * <p>描述：二维码类型</p>
 */

public class ShareQRCodeTypesActivity extends BaseWebViewActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_H5URL = "h5Url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 21 and later, whole-document drawing must be enabled before any WebView is
        // created in the process, or captures cover only the visible part. That is why this runs
        // before super.onCreate.
        if (Build.VERSION.SDK_INT >= 21) {
            WebView.enableSlowWholeDocumentDraw();
        }
        super.onCreate(savedInstanceState);
        setContentLayout();
        initTitleBar();
        initWebView();
    }

    private void initTitleBar() {
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        hideRightBtn(true);
    }

    private void initWebView() {
        WebView webview = getWebview();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webview.getLayoutParams();
        // Leaves a 10dp gap between the title bar and the page.
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp10);
        String h5Url = getIntent().getStringExtra(EXTRA_H5URL);
        if (!Util.isEmpty(h5Url)) {
            webview.loadUrl(h5Url);
        }
    }

    private void setContentLayout() {
        RelativeLayout layoutContainer = getLayoutContainer();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getWebview().getLayoutParams();
        // Places the WebView above the view with id layout_container.
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.layout_container);
        // The bar is inflated without a parent and then added to the container.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_share_qrcode_types_layout, null);
        layoutContainer.addView(rootView);
        rootView.findViewById(R.id.shopmanager_qrcode_savephone).setOnClickListener(this);
        rootView.findViewById(R.id.shopmanager_qrcode_weixin).setOnClickListener(this);
        rootView.findViewById(R.id.shopmanager_qrcode_weixinpyq).setOnClickListener(this);
    }

    /**
     * setFlags replaces any existing flags with NEW_TASK, so callers may pass a non-Activity
     * context, as the share platforms do.
     */
    public static void startActivity(Context context, String title, String h5Url) {
        Intent intent = new Intent(context, ShareQRCodeTypesActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_H5URL, h5Url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shopmanager_qrcode_savephone) {
            save();
        } else if (id == R.id.shopmanager_qrcode_weixin) {
            shopmanager_qrcode_weixin();

        } else if (id == R.id.shopmanager_qrcode_weixinpyq) {
            shopmanager_qrcode_weixinpyq();

        } else {
            // Clicks other than the three bar buttons fall through to the base activity's
            // handling.
            super.onClick(v);
        }
    }

    /**
     * The runnable passed to ImageUtils is the only place the dialog is dismissed.
     */
    private void save() {
        showProgressDialog();
        ImageUtils.saveBitmapToCameraByWebViewThread(this, getWebview(), new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    private void shopmanager_qrcode_weixin() {
        // capturePicture records the whole page content, so the bitmap takes the picture's full
        // width and height, not just the visible area.
        Picture snapShot = getWebview().capturePicture();
        if (snapShot != null) {
            Bitmap bitmap = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            snapShot.draw(canvas);
            if (bitmap != null && !bitmap.isRecycled()) {
                ArrayList<Platform> platformList = new ArrayList<Platform>();
                platformList.add(ShareSDK.getPlatform(this, Wechat.NAME));
                ShareUtil.directShare(this, platformList, bitmap, null);
                // The bitmap is recycled as soon as directShare returns, so anything directShare
                // does with its pixels must be finished by then.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Same capture-and-share steps as the WeChat button, but targeting the WechatMoments platform.
     */
    private void shopmanager_qrcode_weixinpyq() {
        Picture snapShot = getWebview().capturePicture();
        if (snapShot != null) {
            Bitmap bitmap = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            snapShot.draw(canvas);
            if (bitmap != null && !bitmap.isRecycled()) {
                ArrayList<Platform> platformList = new ArrayList<Platform>();
                platformList.add(ShareSDK.getPlatform(this, WechatMoments.NAME));
                ShareUtil.directShare(this, platformList, bitmap, null);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }
}
