package com.wellatra.loanking.share_sdk.multiImage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

import com.wellatra.loanking.R;
import com.wellatra.loanking.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>描述：多图分享，把本地图片交给系统分享</p>
 */
public class MultiPicture extends CustomPlatform {

    public static final String NAME = MultiPicture.class.getSimpleName();
    private Context mContext = null;

    public MultiPicture(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected boolean checkAuthorize(int i, Object o) {
        return false;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 45;
    }

    /**
     * 图片取自 imagePath（本地路径）
     */
    @Override
    public void share(Platform.ShareParams params) {
        HashMap<String, Object> map = params.toMap();
        ArrayList<Uri> uris = new ArrayList<Uri>();
        Object imagePath = map.get("imagePath");
        if (imagePath instanceof String && !Util.isEmpty((String) imagePath)) {
            File file = new File((String) imagePath);
            if (file.exists()) {
                uris.add(Uri.fromFile(file));
            }
        }
        if (uris.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        if (!Util.isEmpty(params.getText())) {
            intent.putExtra(Intent.EXTRA_TEXT, params.getText());
        }
        Intent chooser = Intent.createChooser(intent, mContext.getString(R.string.web_multi_picture));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(chooser);
    }
}
