/*
 * Downloads queued resource archives one at a time and unpacks each into a per-page directory
 * under the destination path. downloadAllOfQueue takes one item and starts its download; the
 * success and failure callbacks both call downloadAllOfQueue again, so items are fetched in order
 * with one in flight. When a call finds the queue empty, the completion Runnable, if set, is
 * posted to the UI thread. Items with an empty URL, or with a file name that resolves outside the
 * destination directory, are skipped the same way.
 */
package com.wellatra.library.groups.pegasus.manager;

import android.content.Context;

import com.wellatra.library.groups.network.net.httpclient.BaseRestUsage;
import com.wellatra.library.groups.network.net.httpclient.DownloadResponseHandler;
import com.wellatra.library.groups.network.task.UIOnMainThread;
import com.wellatra.library.groups.pegasus.enity.PegasusSourceVo;
import com.wellatra.library.groups.pegasus.net.PegasusRestUsage;
import com.wellatra.library.groups.pegasus.util.PegasusUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class PegasusDownloadManager {

    public PegasusDownloadManager(Context context) {
        this(context, null, null, new PegasusRestUsage());
    }

    public PegasusDownloadManager(Context context, String destPath, Runnable runnable, BaseRestUsage baseRestUsage) {
        this.context = context;
        this.runnable = runnable;
        // destPath is used as a plain string prefix for file names, so it needs a trailing
        // separator for files to land inside it.
        if (!PegasusUtil.isEmpty(destPath))
            this.mDestPath = destPath;
        this.pegasusRestUsage = baseRestUsage;
    }

    private void downloadZipForHybrid(String sourceUrl, final Object targetObect) {
        if (!PegasusUtil.isEmpty(sourceUrl)) {
            // A name that fails isInDestPath skips the download and moves straight on to the next
            // queued item.
            if (!isInDestPath(getSourceName(sourceUrl))) {
                if (!downloadAllOfQueue()) {
                    if (PegasusDownloadManager.this.runnable != null)
                        UIOnMainThread.runOnUiThread(PegasusDownloadManager.this.runnable);
                }
                return;
            }
            pegasusRestUsage.download(sourceUrl, new DownloadResponseHandler(context, mDestPath + getSourceName(sourceUrl)) {
                @Override
                public void onSuccess(int statusCode, Map<String, List<String>> headers, File file, Object obj) {
                    super.onSuccess(statusCode, headers, file, targetObect);
                    if (file != null) {
                        PegasusSourceVo hybriddSource = (PegasusSourceVo) obj;
                        if (hybriddSource != null && !PegasusUtil.isEmpty(hybriddSource.getPageName())) {
                            if (isInDestPath(hybriddSource.getPageName())) {
                                final String destDirPath = PegasusUtil.getDirectory(mDestPath + hybriddSource.getPageName()).getAbsolutePath() + "/";
                                int unzipResult = PegasusUtil.unzip(destDirPath, file);
                                // The unzip marker file is written only when PegasusUtil.unzip
                                // returns 1.
                                if (unzipResult == 1) {
                                    PegasusUtil.writeFile(destDirPath + "unzip", "");
                                }
                            }
                            // The archive is deleted whenever the item has a page name, even when
                            // that name fails the path check and nothing is unpacked.
                            file.delete();
                        }
                    }
                    if (!downloadAllOfQueue()) {
                        if (PegasusDownloadManager.this.runnable != null)
                            UIOnMainThread.runOnUiThread(PegasusDownloadManager.this.runnable);
                    }
                }

                @Override
                public void onFailure(int statusCode, Map<String, List<String>> headers, String responseString, Throwable error) {
                    // A failed download still advances the queue, so one bad item does not stop
                    // the rest or the completion Runnable.
                    super.onFailure(statusCode, headers, responseString, error);
                    if (!downloadAllOfQueue()) {
                        if (PegasusDownloadManager.this.runnable != null)
                            UIOnMainThread.runOnUiThread(PegasusDownloadManager.this.runnable);
                    }
                }
            }.setTargetObj(targetObect));
        } else if (!downloadAllOfQueue()) {
            if (PegasusDownloadManager.this.runnable != null)
                UIOnMainThread.runOnUiThread(PegasusDownloadManager.this.runnable);
        }
    }

    public void addToDownloadQueue(PegasusSourceVo sourceVo) {
        downloadQueue.add(sourceVo);
    }

    public void addAllToDownloadQueue(List<PegasusSourceVo> sourceVoList) {
        downloadQueue.addAll(sourceVoList);
    }

    public void clearQueue() {
        downloadQueue.clear();
    }

    /**
     * Returns true when an item was taken and handled, and false when the queue was empty; on
     * false, the callers here post the completion Runnable.
     */
    public boolean downloadAllOfQueue() {

        if (downloadQueue.size() == 0)
            return false;

        PegasusSourceVo pegasusSourceVo = downloadQueue.poll();
        if (pegasusSourceVo != null) {
            downloadZipForHybrid(pegasusSourceVo.getSourceUrl(), pegasusSourceVo);
            return true;
        }
        return false;
    }

    private BaseRestUsage pegasusRestUsage;
    private Context context;
    private Runnable runnable;
    private Queue<PegasusSourceVo> downloadQueue = new LinkedBlockingQueue<>();
    public final String CACHE_PEGASUS = "/data/data/vker/pegasus";
    private final String defaultDestPath = PegasusUtil.getDirectory(CACHE_PEGASUS).getAbsolutePath() + "/";
    private String mDestPath = defaultDestPath;

    /**
     * Resolves both paths canonically and checks the prefix: with mDestPath /d/p/, the name ..
     * resolves to /d, which does not start with /d/p/, so it returns false; any IOException also
     * returns false.
     */
    private boolean isInDestPath(String name) {
        try {
            File base = new File(mDestPath + "x").getParentFile();
            String basePath = (base == null ? new File("") : base).getCanonicalPath();
            if (!basePath.endsWith(File.separator))
                basePath = basePath + File.separator;
            String targetPath = new File(mDestPath + name).getCanonicalPath();
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    private String getSourceName(String url) {
        String[] splits = url.split("/");
        if (splits != null && splits.length > 0)
            return splits[splits.length - 1];
        return "";
    }

}
