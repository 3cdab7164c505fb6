package com.wellatra.loanking.share_sdk.links;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

import com.wellatra.loanking.R;
import com.wellatra.loanking.utils.ToastUtil;
import com.wellatra.loanking.utils.Util;

/**
 * <p>描述：复制链接</p>
 */
public class Link extends CustomPlatform {

    public static final String NAME = Link.class.getSimpleName();
    private Context mContext = null;

    public Link(Context context) {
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
        return 40;
    }

    /**
     * 把分享文本（含链接）复制到剪贴板，没有文本时复制链接
     */
    @Override
    public void share(Platform.ShareParams params) {
        String text = !Util.isEmpty(params.getText()) ? params.getText() : params.getUrl();
        if (Util.isEmpty(text)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", text));
        ToastUtil.show(mContext, mContext.getString(R.string.web_copied));
    }
}
