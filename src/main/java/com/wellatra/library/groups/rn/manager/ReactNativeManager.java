/*
 * Requests the React Native bundle configuration for the running app version as soon as it is
 * constructed, then keeps the bundles stored under the package's private "pegasus/reactnative"
 * directory in line with the server's list. The constructor reads the version name, resolves the
 * storage directory and sends the request, in that order. dealwithData reconciles local and server
 * entries: it deletes directories that are stale or disabled and queues downloads that are missing
 * or changed. getJSBundleFile reports the unpacked bundle for the current version, or null.
 */
package com.wellatra.library.groups.rn.manager;

import android.content.Context;

import com.wellatra.library.groups.network.net.httpclient.BaseRestUsage;
import com.wellatra.library.groups.pegasus.enity.PegasusSourceVo;
import com.wellatra.library.groups.pegasus.manager.PegasusDownloadManager;
import com.wellatra.library.groups.pegasus.manager.PegasusResManager;
import com.wellatra.library.groups.pegasus.util.PegasusUtil;
import com.wellatra.library.groups.rn.entity.ReactNativeConfigRq;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ReactNativeManager extends PegasusResManager {

    /**
     * Version name of the installed app; it forms the page name "Android-<version>" for both the
     * request and the bundle lookup.
     */
    private String appVersion;
    /**
     * Storage root with a trailing slash; every delete and existence check below builds its path
     * from it.
     */
    private String destPath;

    /**
     * appVersion and destPath must be set before initManager runs, because downloadBundle reads
     * appVersion to build the page name.
     */
    public ReactNativeManager(Context context, BaseRestUsage restUsage) {
        super(context, restUsage);
        this.appVersion = PegasusUtil.getVersionName(context);
        this.destPath = getDestPath();
        initManager();
    }

    public void initManager() {
        downloadBundle();
    }

    /**
     * For version 2.1.0 this looks for "<destPath>/Android-2.1.0/index.android.bundle". A null
     * result means the file is not on disk yet.
     */
    public String getJSBundleFile() {
        File bundleFile = new File(destPath + "/Android-" + appVersion + "/index.android.bundle");
        return bundleFile.exists() ? bundleFile.getAbsolutePath() : null;
    }

    private void downloadBundle() {
        ReactNativeConfigRq hotfixConfigRq = new ReactNativeConfigRq();
        // State 1 is the same value compareLocalToServer treats as an active server entry.
        hotfixConfigRq.setSourceType("react-native");
        hotfixConfigRq.setState(1);
        hotfixConfigRq.setPageName("Android-" + appVersion);
        checkPegasusConfig(hotfixConfigRq);
    }

    @Override
    protected String getDestPath() {
        // Resolves to "/data/data/<package>/pegasus/reactnative/"; the trailing slash is part of
        // the returned value.
        return PegasusUtil.getDirectory("/data/data/" + context.getPackageName() + "/" + "pegasus/reactnative").getAbsolutePath() + "/";
    }

    /**
     * Nothing runs once downloads finish.
     */
    @Override
    protected void downloadComplete() {

    }

    @Override
    protected void dealwithData(List<PegasusSourceVo> localPegasusConfig, List<PegasusSourceVo> serverPegasusConfig, PegasusDownloadManager pegasusDownloadManager) {
        // With no local entries (null or empty), the whole server list is queued, whatever each
        // entry's state.
        if (localPegasusConfig != null && localPegasusConfig.size() > 0) {
            // The map is read and trimmed by page name below.
            Map<String, PegasusSourceVo> serverConfigMap = getConfigMap(serverPegasusConfig);
            // Must run before downloadNewData: it removes every server entry that matches a local
            // page, so downloadNewData queues only pages with no local counterpart.
            compareLocalToServer(serverConfigMap, localPegasusConfig, pegasusDownloadManager);
            downloadNewData(serverConfigMap, pegasusDownloadManager);
        } else {
            pegasusDownloadManager.addAllToDownloadQueue(serverPegasusConfig);
        }
    }

    private void compareLocalToServer(Map<String, PegasusSourceVo> serverPegasusConfigMap,
                                      List<PegasusSourceVo> localPegasusConfig, PegasusDownloadManager pegasusDownloadManager) {
        for (int i = 0; i < localPegasusConfig.size(); i++) {
            String oldPageName = localPegasusConfig.get(i).getPageName();
            String oldVersion = localPegasusConfig.get(i).getVersion();
            // Local entries with an empty name or version are skipped. Their server entry stays in
            // the map, so downloadNewData still queues it.
            PegasusSourceVo sourceVo = serverPegasusConfigMap.get(oldPageName);
            if (PegasusUtil.isEmpty(oldPageName) || PegasusUtil.isEmpty(oldVersion)) {
                continue;
            }
            // The server no longer lists this page, so its local directory is deleted and nothing
            // is queued.
            if (null == sourceVo) {
                PegasusUtil.deleteDirectory(destPath + "/" + oldPageName);
            } else {
                if (sourceVo.getState() == 1) {
                    // Same version: a download is queued only when the "unzip" folder is missing.
                    // For example, local 1.0, server 1.0 and no "<page>/unzip" leads to a
                    // re-download.
                    if (oldVersion.equals(sourceVo.getVersion())) {
                        File dirFile = new File(destPath + "/" + sourceVo.getPageName() + "/unzip");
                        if (!dirFile.exists()) {
                            pegasusDownloadManager.addToDownloadQueue(sourceVo);
                        }
                    } else {
                        // Version changed: the old directory is deleted before the new entry is
                        // queued.
                        PegasusUtil.deleteDirectory(destPath + "/" + oldPageName);
                        pegasusDownloadManager.addToDownloadQueue(sourceVo);
                    }
                } else {
                    // A server state other than 1 removes the local copy without queuing a
                    // download.
                    PegasusUtil.deleteDirectory(destPath + "/" + oldPageName);
                }
                // Removal covers disabled entries too, so they never reach downloadNewData.
                serverPegasusConfigMap.remove(oldPageName);
            }
        }
    }

    /**
     * Queues every entry left in the map without checking its state.
     */
    private void downloadNewData(Map<String, PegasusSourceVo> serverPegasusConfig, PegasusDownloadManager pegasusDownloadManager) {
        for (String pageName : serverPegasusConfig.keySet()) {
            pegasusDownloadManager.addToDownloadQueue(serverPegasusConfig.get(pageName));
        }
    }
}
