/*
 * Shows an announcement image in a dialog with a close button, and a tap on the image opens an
 * in-app page. One static instance is kept, and getInstance replaces it whenever it is asked for a
 * different Context. setImageUrlAndShow starts the image load, shows the dialog only after a
 * successful load, and wires the image click.
 */
package com.wellatra.loanking.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wellatra.loanking.R;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;

public class AnnouncementDialog extends Dialog {

    /**
     * Because this is static, the dialog and the Context it holds outlive any one caller until
     * getInstance replaces them.
     */
    private static AnnouncementDialog dialog;

    private ImageView announceIV;
    private ImageView closeIV;
    private Context mContext;

    public static AnnouncementDialog getInstance(Context context){
        if(dialog == null || dialog.mContext != context){//首页重建后不能再用旧页面的弹窗
            dialog = new AnnouncementDialog(context);
        }
        return dialog;
    }

    public AnnouncementDialog(@NonNull Context context) {
        this(context, R.style.MyDialog_);
        // mContext is assigned only after the chained constructor has run, so it is still null
        // during init(); building through the two-argument constructor alone leaves it null.
        mContext = context;
    }

    public AnnouncementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
        findViews();
        initViews();
    }

    public void init () {
        setContentView(R.layout.dialog_announcement);
        setCanceledOnTouchOutside(false);
        findViews();
        initViews();
    }

    public void findViews () {
        announceIV = (ImageView) findViewById(R.id.da_iv_announcement);
        closeIV = (ImageView) findViewById(R.id.da_iv_announcement_close);
    }

    public void initViews () {
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnnouncementDialog.this.dismiss();
            }
        });
    }

    public void setImageUrlAndShow (String contentUrl, final String jumpStr) {
        try {
            ImageLoader.getInstance().displayImage(contentUrl, announceIV, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                // The dialog is shown only on a successful load; failure or cancellation leaves it
                // hidden and reports nothing.
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    AnnouncementDialog.this.show();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the load are printed and swallowed, so the click
            // listener below is still attached.
            e.printStackTrace();
        }


        announceIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new controller from mContext and hands it the jump string to
                // open the matching page.
                WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(mContext, null);
                webViewNativeMethodController.segueAppSpecifiedPage(jumpStr);
            }
        });
    }
}
