/*
 * Background task that decodes QR-code text, either from an in-memory bitmap or from an image URI
 * read through a Context. Each constructor fills only one source.
 */
package com.wellatra.loanking.share_sdk.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.task.ITask;
import com.wellatra.loanking.share_sdk.qrcode.decoding.DecodeUtils;
import com.wellatra.loanking.utils.L;

public class DecodeImageTask extends ITask {
    private Bitmap bitmap;
    private Uri uri;
    private Context context;

    public DecodeImageTask(int taskId,Bitmap bitmap) {
        super(taskId);
        this.bitmap = bitmap;
    }

    public DecodeImageTask(Context context,int taskId,Uri uri) {
        super(taskId);
        this.uri = uri;
        this.context = context;
    }

    @Override
    public MSG doTask() {
        String qrCodeStr;
        // The bitmap wins when both sources are present. A recycled bitmap falls through to the
        // URI branch.
        if (bitmap != null && !bitmap.isRecycled()) {
            DecodeUtils decodeUtils = new DecodeUtils(10004);
            qrCodeStr = decodeUtils.decodeWithBitmap(bitmap, false);
        }else if (uri != null){
            DecodeUtils decodeUtils = new DecodeUtils(10004);
            qrCodeStr = decodeUtils.decodeWithUri(context,uri,true);
        }else{
            // With no usable source, it returns a failure MSG that does not ask the superclass to
            // refresh the UI.
            return new MSG(false, "图片解析异常").setIsCallSuperRefreshUI(false);
        }
        L.v("qrCodeStr===========>  "+qrCodeStr);
        // Success is reported even when decoding yields no text, so callers must check the
        // returned string.
        return new MSG(true, (Object) qrCodeStr);
    }
}
