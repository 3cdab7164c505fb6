/*
 * Fetches the user's QR code data (title, subtitle and picture URL) and turns the URL into a
 * square QR bitmap with the user's head image on top. The user can save the resulting layout to
 * the album or share it as an image to WeChat friends or Moments. Control moves from requestInfo
 * to refreshUI, then refreshView, preDrawQRCode and setBigIcon, which runs EncodeMyQRCodeTask. The
 * encoded bitmap comes back through refreshUI, which then calls setSmallIcon. The progress dialog
 * opened by requestInfo stays up through both the request and the encoding. setBigIcon stores
 * qrcodeWH, so setSmallIcon must run after it.
 */
package com.wellatra.loanking.module.earnmoney;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.httpClient.EarnRestUsage;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.earnmoney.task.EncodeMyQRCodeTask;
import com.wellatra.loanking.utils.ImageUtils;
import com.wellatra.loanking.utils.ShareUtil;
import com.wellatra.loanking.utils.ToastUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.EmptyLoadFailView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/*
 * 我的二维码页面
 */
public class MDLMyQRCodeActivity extends BaseActivity {
    /**
     * Task ids that refreshUI uses to tell the network response apart from the encoding task's
     * result.
     */
    private final int REQ_MY_QRCODE_ID = 1001;
    private final int ENCODE_SHOPQRCODE_TASK_ID = 101;
    private RelativeLayout relayLayout;
    private LinearLayout qrcodeLayout;
    private ImageView logoImageView;
    private TextView titleTxtView;
    private TextView subTitleTxtView;
    private ImageView qrcodeImageView;
    private CircleImageView qrcodeSmallImageView;


    private EmptyLoadFailView loadFailView;

    /**
     * Side length in pixels of the encoded QR bitmap; setBigIcon sets it and setSmallIcon uses it
     * to size the overlay.
     */
    private int qrcodeWH;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MDLMyQRCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_qrcode_layout;
    }

    @Override
    public void initUI() {
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);

        relayLayout = (RelativeLayout) findViewById(R.id.relayLayout);
        qrcodeLayout = (LinearLayout) findViewById(R.id.qrcodeLayout);
        logoImageView = (ImageView) findViewById(R.id.logoImageView);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        subTitleTxtView = (TextView) findViewById(R.id.subTitleTxtView);
        qrcodeImageView = (ImageView) findViewById(R.id.qrcodeImageView);
        qrcodeSmallImageView = (CircleImageView) findViewById(R.id.qrcodeSmallImageView);

        topLeft.setOnClickListener(this);

        findViewById(R.id.share_qrcode_save).setOnClickListener(this);
        findViewById(R.id.share_qrcode_wechat).setOnClickListener(this);
        findViewById(R.id.share_qrcode_moments).setOnClickListener(this);

        initEmpty();

        topTitle.setText("我的二维码广告");
        showTopLeftArrow();

        // The content stays hidden until refreshView gets a non-null PictureInfo.
        relayLayout.setVisibility(View.GONE);

        requestInfo();
    }

    private void initEmpty(){
        loadFailView = (EmptyLoadFailView) findViewById(R.id.emptyLoadFailView);
        loadFailView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No dialog call here because requestInfo opens it itself.
                loadFailView.setVisibility(View.GONE);
                requestInfo();
            }
        });
    }

    private void requestInfo(){
        showProgressDialog();
        // Each call creates its own EarnRestUsage; the response returns to this activity under
        // REQ_MY_QRCODE_ID.
        EarnRestUsage earnRestUsage = new EarnRestUsage();
        earnRestUsage.getMyQRCode(this, REQ_MY_QRCODE_ID, getIdentification());
    }

    private void refreshView(PictureInfo pictureInfo){
        if(pictureInfo != null){
            relayLayout.setVisibility(View.VISIBLE);
            titleTxtView.setText(pictureInfo.getTitle());
            subTitleTxtView.setText(pictureInfo.getSubtitle());
            preDrawQRCode(pictureInfo.getPictureUrl());
        }
    }

    private void preDrawQRCode(String qrcodeUrl){
        // An empty URL means no encoding task will run, so the dialog must be dismissed here.
        if(Util.isEmpty(qrcodeUrl)){
            dismissProgressDialog();
            ToastUtil.show(this, "无效的连接");
            return;
        }
        // Measures with EXACTLY specs at the screen size, so the size is known before any layout
        // pass and follows the screen dimensions.
        qrcodeLayout.measure(View.MeasureSpec.makeMeasureSpec(Util.getScreenWidth(this), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Util.getScreenHeight(this), View.MeasureSpec.EXACTLY));

        setBigIcon(qrcodeUrl, qrcodeLayout.getMeasuredWidth(), qrcodeLayout.getMeasuredHeight());
    }

    private void setBigIcon(String qrcodeUrl, int width, int height){
        // Uses 80% of the smaller side, e.g. 1080 by 1920 gives 864 by 864.
        qrcodeWH = (int)((width < height ? width : height) * 0.8);
        EncodeMyQRCodeTask task = new EncodeMyQRCodeTask(ENCODE_SHOPQRCODE_TASK_ID, qrcodeUrl, null, qrcodeWH, qrcodeWH, false);
        // The task's result arrives in refreshUI under ENCODE_SHOPQRCODE_TASK_ID.
        execuTask(task);
    }

    private void setSmallIcon(){
        // The overlay is 20% of the QR side, with 50 as the minimum: 864 gives 172, and 200 gives
        // 40, which is raised to 50.
        int smallWH = (int)(qrcodeWH * 0.2);
        if(smallWH < 50){
            smallWH = 50;
        }

        ViewGroup.LayoutParams params = qrcodeSmallImageView.getLayoutParams();
        // Creates new layout params when the view has none; otherwise resizes the existing ones.
        if(params == null){
            params = new ViewGroup.LayoutParams(smallWH, smallWH);
        }
        else{
            params.width = smallWH;
            params.height = smallWH;
        }

        qrcodeSmallImageView.setLayoutParams(params);

        // Uses the default head image when the user has no head image URL.
        if(Util.isEmpty(user.headImg)){
            qrcodeSmallImageView.setImageResource(R.drawable.default_head);
        }
        else{
            // Loads the head image at the overlay's size with memory and disk caching; only a
            // completed load replaces the image, and failures or cancels leave it unchanged.
            ImageLoader.getInstance().loadImage(user.headImg, new ImageSize(smallWH, smallWH),
                    new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            qrcodeSmallImageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
        }
    }

    private void saveBitmapToAlbum() {
        showProgressDialog();
        // Saves the rendered qrcodeLayout, so the title, QR and overlay all go into the image; the
        // callback closes the dialog.
        ImageUtils.saveBitmapToCameraByViewThread(this, qrcodeLayout, new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    private void shareQrCode(String platFormName) {
        // Turns on the drawing cache so the layout as currently drawn can be read as a bitmap; it
        // is turned off again at the end.
        qrcodeLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = qrcodeLayout.getDrawingCache();
        if (bitmap != null && !bitmap.isRecycled()) {
            ArrayList<Platform> list = new ArrayList<Platform>();
            // ShareSDK is initialised before the platform is looked up by name.
            ShareSDK.initSDK(getApplicationContext());
            Platform plat = ShareSDK.getPlatform(getApplicationContext(), platFormName);
            list.add(plat);
            // Shares straight to the single platform that was picked.
            ShareUtil.directShare(this, list, bitmap, null);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        qrcodeLayout.setDrawingCacheEnabled(false);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case ENCODE_SHOPQRCODE_TASK_ID:
                // Closes the dialog that has been open since requestInfo, whether encoding
                // succeeded or not.
                dismissProgressDialog();
                if (msg.getIsSuccess()) {//成功
                    Bitmap bitmap = (Bitmap)msg.getObj();
                    if(bitmap != null){
                        qrcodeImageView.setImageBitmap(bitmap);
                        // The overlay is sized after the QR bitmap is shown, because it depends on
                        // qrcodeWH.
                        setSmallIcon();
                    }
                }
                break;
            case REQ_MY_QRCODE_ID:
                if(msg.getIsSuccess()){
                    // On success the dialog stays open, because refreshView goes on to the
                    // encoding step.
                    if(msg.getBaseResponse() != null){
                        PictureInfo pictureInfo = (PictureInfo) msg.getBaseResponse().getData();
                        refreshView(pictureInfo);
                    }
                }
                else{
                    // On failure the dialog closes and the fail view appears; tapping it calls
                    // requestInfo again.
                    dismissProgressDialog();
                    loadFailView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; each button then logs a tap with the current
        // page name before acting.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share_qrcode_wechat:
                IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "friends");
                shareQrCode(Wechat.NAME);
                break;
            case R.id.share_qrcode_moments:
                IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "share");
                shareQrCode(WechatMoments.NAME);
                break;
            case R.id.share_qrcode_save:
                IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "save");
                saveBitmapToAlbum();
                break;
            case R.id.common_toplayout_left:
                finish();
                break;
            default:
                break;
        }
    }
}
