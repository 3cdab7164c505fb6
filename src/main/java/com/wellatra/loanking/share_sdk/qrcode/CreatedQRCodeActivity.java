/*
 * Shows a QR code that a background task generates from the "url" intent extra, with an optional
 * title, subtitle and small icon, and lets the user save the whole card as an image. initUI reads
 * the extras, sizes the code to 80% of the screen width and calls encode. The result comes back
 * through refreshUI, which draws the bitmap and only then calls setSmallIcon. The qrCodeWidth
 * field carries the code size from initUI to setSmallIcon, which overwrites it with the icon size.
 * The right top button snapshots create_qrcode_linearlayout, writes it to a file and asks the
 * media scanner to index it.
 */
package com.wellatra.loanking.share_sdk.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.loanking.R;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.module.earnmoney.task.EncodeMyQRCodeTask;
import com.wellatra.loanking.utils.FileHelper;
import com.wellatra.loanking.utils.L;
import com.wellatra.loanking.utils.ToastUtil;
import com.wellatra.loanking.utils.Util;

public class CreatedQRCodeActivity extends BaseActivity {

    /**
     * Identifies the encode task's result in refreshUI; it is the only task id this screen
     * handles.
     */
    private final int ENCODE_QRCODE_TASK_ID = 101;
    ImageView imageView;
    LinearLayout create_qrcode_linearlayout;
    TextView create_qrcode_title;
    TextView create_qrcode_subtitle;
    ImageView create_qrcode_smallicon;
    private String url = null;
    private String message = null;
    private String subTitle = null;
    private String iconUrl = null;
    /**
     * Starts as the code width in pixels and is shrunk in place by setSmallIcon, so a second
     * setSmallIcon call would shrink it again.
     */
    private int qrCodeWidth;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_created_qrcode_layout;
    }

    @Override
    public void initUI() {
        super.initUI();
        this.create_qrcode_linearlayout = (LinearLayout) this.findViewById(R.id.create_qrcode_linearlayout);
        this.imageView = (ImageView) this.findViewById(R.id.created_qrcode_image);
        this.create_qrcode_title = (TextView) this.findViewById(R.id.create_qrcode_title);
        this.create_qrcode_subtitle = (TextView) this.findViewById(R.id.create_qrcode_subtitle);
        this.create_qrcode_smallicon = (ImageView) this.findViewById(R.id.create_qrcode_smallicon);
        topLeft = (TextView) this.findViewById(R.id.common_toplayout_left);
        topTitle = (TextView) this.findViewById(R.id.common_toplayout_title);
        topRight = (TextView) this.findViewById(R.id.common_toplayout_right);
        this.topLeft.setOnClickListener(this);
        this.topRight.setOnClickListener(this);
        showTopLeftArrow();
        this.topLeft.setText(this.getString(R.string.fanhui));
        this.topTitle.setText(this.getString(R.string.erweima));
        this.topRight.setText(this.getString(R.string.baocun));
        // Missing extras come back as null; url is checked in encode, and the other extras are
        // checked before use.
        this.url = this.getIntent().getStringExtra("url");
        this.message = this.getIntent().getStringExtra("message");
        this.subTitle = this.getIntent().getStringExtra("subTitle");
        this.iconUrl = this.getIntent().getStringExtra("iconUrl");
        int width = Util.getScreenWidth(this);
        // Example: a 1080 px wide screen gives 864.0 px; the logged 10% icon size is only logged,
        // while the applied icon size comes from setSmallIcon.
        double qrcode_width = width * 0.8;
        double qrcode_height = width * 0.8;
        double small_icon_width = width * 0.1;
        double small_icon_height = width * 0.1;

        L.d("【qrcode_width 度】" + qrcode_width);
        L.d("【qrcode_height 度】" + qrcode_height);
        L.d("【small_icon_width 度】" + small_icon_width);
        L.d("【small_icon_height 度】" + small_icon_height);
        // When subTitle or message is empty, the views keep their layout text.
        if (!Util.isEmpty(this.subTitle)) {
            this.create_qrcode_title.setText(this.subTitle);
        }
        if (!Util.isEmpty(this.message)) {
            this.create_qrcode_subtitle.setText(this.message);
        }
        // The cast truncates, so 864.0 becomes 864.
        this.qrCodeWidth = (int) qrcode_width;
        encode((int) qrcode_width, (int) qrcode_height);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_toplayout_right) {
            L.d("void save()");
            // The drawing cache must be enabled before getDrawingCache returns a bitmap of the
            // layout, and it is turned off again afterwards so the next save redraws the current
            // contents.
            create_qrcode_linearlayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = create_qrcode_linearlayout.getDrawingCache();
            if (bitmap != null) {
                String filepathString = FileHelper.saveBitmapToFileSystem(bitmap);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filepathString)));
                ToastUtil.showCenter(CreatedQRCodeActivity.this, this.getResources().getString(R.string.yibaocundao_, filepathString));
            }
            create_qrcode_linearlayout.setDrawingCacheEnabled(false);
        } else if (R.id.common_toplayout_left == id) {
            finish();
        }
    }

    /**
     * An empty url only shows a toast, and no task is started. Otherwise a progress dialog is
     * shown, and refreshUI dismisses it when the task reports back.
     */
    public void encode(int qrcode_width, int qrcode_height) {
        if (Util.isEmpty(url)) {
            ToastUtil.show(this, "无效的连接");
            return;
        }
        showProgressDialog();
        execuTask(new EncodeMyQRCodeTask(ENCODE_QRCODE_TASK_ID, url, System.currentTimeMillis() + "", qrcode_width, qrcode_height, false));
    }

    /**
     * Sizes the icon to 10% of the code width, but never below 50 px. For example, 864 becomes 86,
     * while 400 becomes 40 and is raised to 50. Without an iconUrl, the default head drawable is
     * used.
     */
    private void setSmallIcon() {
        qrCodeWidth = (int) (qrCodeWidth * 0.1f);
        qrCodeWidth = qrCodeWidth >= 50 ? qrCodeWidth : 50;
        ViewGroup.LayoutParams layoutParams = create_qrcode_smallicon.getLayoutParams();
        // A view without layout params gets new ones; otherwise the existing params are edited so
        // their other settings are kept.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(qrCodeWidth, qrCodeWidth);
        } else {
            layoutParams.width = qrCodeWidth;
            layoutParams.height = qrCodeWidth;
        }
        create_qrcode_smallicon.setLayoutParams(layoutParams);
        if (Util.isEmpty(iconUrl)) {
            create_qrcode_smallicon.setImageResource(R.drawable.default_head);
        } else {
            // The image is loaded without being bound to a view, so only onLoadingComplete touches
            // the icon; a failed or cancelled load leaves it unchanged.
            ImageLoader.getInstance().loadImage(iconUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    create_qrcode_smallicon.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * The dialog is dismissed for every task result, but the code and icon appear only on success
     * with a non-null bitmap. A failed encode therefore leaves both empty.
     */
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        dismissProgressDialog();
        switch (taskId) {
            case ENCODE_QRCODE_TASK_ID:
                if (msg.getIsSuccess()) {
                    // The task's payload must be a Bitmap, or this cast throws.
                    Bitmap bitmap = (Bitmap) msg.getObj();
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        setSmallIcon();
                    }
                }
                break;

            default:
                break;
        }
    }
}
