package com.wellatra.library.groups.network.net.httpclient;

import android.content.Context;

import com.wellatra.library.groups.network.util.NetLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * 下载文件：把响应写入 destFilePath，成功后 onSuccess(statusCode, headers, file, targetObj)
 */
public class DownloadResponseHandler extends CustomResponseHandler {

    private final File destFile;

    public DownloadResponseHandler(Context context, String destFilePath) {
        File file = new File(destFilePath);
        if (!file.isAbsolute() && context != null) {
            file = new File(context.getFilesDir(), destFilePath);
        }
        this.destFile = file;
    }

    @Override
    public void onResponse(int statusCode, Map<String, List<String>> headers, InputStream body) throws IOException {
        if (statusCode < 200 || statusCode >= 300 || body == null) {
            onFailure(statusCode, headers, readString(body), new IOException("HTTP " + statusCode));
            return;
        }
        File parent = destFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmpFile = new File(destFile.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmpFile);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = body.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            out.close();
            tmpFile.delete();
            throw e;
        }
        out.close();
        if (destFile.exists()) {
            destFile.delete();
        }
        if (!tmpFile.renameTo(destFile)) {
            tmpFile.delete();
            throw new IOException("cannot write " + destFile);
        }
        onSuccess(statusCode, headers, destFile, getTargetObj());
    }

    public void onSuccess(int statusCode, Map<String, List<String>> headers, File file, Object obj) {
        NetLog.d("download ok: " + (file == null ? null : file.getAbsolutePath()));
    }

    @Override
    public void onFailure(int statusCode, Map<String, List<String>> headers, String responseString, Throwable error) {
        NetLog.d("download failed (" + statusCode + "): " + destFile.getAbsolutePath() + " " + error);
        new File(destFile.getPath() + ".tmp").delete();
    }
}
