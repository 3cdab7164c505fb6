package com.wellatra.loanking.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.login.CheckLoginTool;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;

/**
 * app 在前台时收到推送，以对话框展示，点击查看后跳转到推送指定的页面
 */
public class DialogTransferActivity extends BaseActivity {

    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_PICTURE_INFO = "pictureInfo";
    private static final String EXTRA_GLOBAL_SEGUE = "globalSegue";

    public static void startActivity(Context context, String content, PictureInfo pictureInfo, GlobalPageSegue globalPageSegue) {
        Intent intent = new Intent(context, DialogTransferActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_PICTURE_INFO, pictureInfo);
        intent.putExtra(EXTRA_GLOBAL_SEGUE, globalPageSegue);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String content = getIntent().getStringExtra(EXTRA_CONTENT);
        PictureInfo pictureInfo = (PictureInfo) getIntent().getSerializableExtra(EXTRA_PICTURE_INFO);
        final GlobalPageSegue globalPageSegue = (GlobalPageSegue) getIntent().getSerializableExtra(EXTRA_GLOBAL_SEGUE);

        String title = pictureInfo != null && !Util.isEmpty(pictureInfo.getTitle()) ? pictureInfo.getTitle() : "消息";
        String message = pictureInfo != null && !Util.isEmpty(pictureInfo.getSubtitle()) ? pictureInfo.getSubtitle() : content;

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("关闭", null);
        if (globalPageSegue != null) {
            builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    IStatistics.getInstance(DialogTransferActivity.this).pageStatisticPushMessage("MDLAppPush", "dialog", content, globalPageSegue);
                    CheckLoginTool.startActivity(DialogTransferActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            new WebViewNativeMethodController(DialogTransferActivity.this, null).segueAppSpecifiedPages(globalPageSegue);
                        }
                    });
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                backNoAnim();
            }
        });
        dialog.show();
    }
}
