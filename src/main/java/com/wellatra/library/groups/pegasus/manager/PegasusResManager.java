/*
 * Fetches the server's resource config and brings local resources up to date. The constructor
 * registers with TaskManager, and checkPegasusConfig posts the request so that the reply comes
 * back through refreshUI under the check request id. A non-empty reply is passed, with the locally
 * stored list for the same source type, to the subclass's dealwithData, which fills a fresh
 * PegasusDownloadManager queue. The reply is then saved as the new local config, and
 * downloadComplete runs on the UI thread once a non-empty queue has drained.
 */
package com.wellatra.library.groups.pegasus.manager;

import android.content.Context;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.net.bean.BaseResponse;
import com.wellatra.library.groups.network.net.httpclient.BaseRestUsage;
import com.wellatra.library.groups.network.net.httpclient.NewCustomResponseHandler;
import com.wellatra.library.groups.network.task.IUIController;
import com.wellatra.library.groups.network.task.TaskManager;
import com.wellatra.library.groups.pegasus.enity.PegasusBaseObject;
import com.wellatra.library.groups.pegasus.enity.PegasusSourceVo;
import com.wellatra.library.groups.pegasus.net.PegasusRestUsage;
import com.wellatra.library.groups.pegasus.util.DBUtil;
import com.wellatra.library.groups.pegasus.util.PegasusUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PegasusResManager implements IUIController {

    protected Context context;
    private final int REQ_ID_CHECK_PEGASUS_CONFIG = 1002;
    private final String URL_HYBRID_CHECK = "/PegasusService/checkPegasusConfig";
    private final BaseRestUsage pegasusRestUsage;

    /**
     * getDestPath and registerUIController run while the object is still being built, so a
     * subclass's getDestPath cannot rely on that subclass's own fields.
     */
    public PegasusResManager(Context context, BaseRestUsage pegasusRestUsage) {
        this.context = context;
        String path = getDestPath();
        if (!PegasusUtil.isEmpty(path))
            destPath = path;
        TaskManager.getInstance().registerUIController(this);
        this.pegasusRestUsage = pegasusRestUsage == null ? new PegasusRestUsage() : pegasusRestUsage;
    }

    public void checkPegasusConfig(PegasusBaseObject pegasusBaseObject) {
        // sourceType is kept in a field for compareData and the save step, so a second check
        // started before the first reply arrives overwrites it.
        sourceType = pegasusBaseObject.getSourceType();
        pegasusRestUsage.post(context, URL_HYBRID_CHECK, pegasusBaseObject,
                new NewCustomResponseHandler<ArrayList<PegasusSourceVo>>(REQ_ID_CHECK_PEGASUS_CONFIG, getIdentification()) {
                });
    }

    private void compareData(List<PegasusSourceVo> hybridSourceVoList) {
        List<PegasusSourceVo> localHybridConfigVoList = DBUtil.getPegasusConfig(context, sourceType);
        PegasusDownloadManager pegasusDownloadManager = new PegasusDownloadManager(context, destPath, runnable, pegasusRestUsage);
        // dealwithData is expected to add items with addToDownloadQueue; if it adds none,
        // downloadAllOfQueue returns false and downloadComplete is never called.
        pegasusDownloadManager.clearQueue();
        dealwithData(localHybridConfigVoList, hybridSourceVoList, pegasusDownloadManager);
        // 如果队列中的数量为0，代表不用下载资源
        pegasusDownloadManager.downloadAllOfQueue();
    }

    /**
     * Keys entries by page name and drops empty names; when two entries share a name, the later
     * one wins.
     */
    protected Map<String, PegasusSourceVo> getConfigMap(List<PegasusSourceVo> stockTrendConfigVoList) {
        Map<String, PegasusSourceVo> newHybridConfigMap = new HashMap<>();
        for (PegasusSourceVo hybridConfigVo : stockTrendConfigVoList) {
            if (!PegasusUtil.isEmpty(hybridConfigVo.getPageName())) {
                newHybridConfigMap.put(hybridConfigVo.getPageName(), hybridConfigVo);
            }
        }
        return newHybridConfigMap;
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case REQ_ID_CHECK_PEGASUS_CONFIG:
                if (msg.getIsSuccess()) {
                    BaseResponse baseResponse = msg.getBaseResponse();
                    if (baseResponse != null) {
                        List<PegasusSourceVo> pegasusSourceVoList = (ArrayList<PegasusSourceVo>) baseResponse.getData();
                        if (pegasusSourceVoList != null && pegasusSourceVoList.size() > 0) {
                            compareData(pegasusSourceVoList);
                            // The reply is saved right after compareData returns, without waiting
                            // for the downloads to finish.
                            DBUtil.savePegasusConfig(context, pegasusSourceVoList, sourceType);
                        }
                    }
                }
                break;
        }
    }


    @Override
    public String getIdentification() {
        // Combines the class name with toString, so with the default toString two instances of one
        // subclass get different ids.
        return this.getClass().toString() + this;
    }

    @Override
    public void initUI() {

    }

    protected abstract String getDestPath();

    protected abstract void dealwithData(List<PegasusSourceVo> localHybridConfigVoList, List<PegasusSourceVo> hybridSourceVoList, PegasusDownloadManager pegasusDownloadManager);

    protected abstract void downloadComplete();

    private String sourceType;
    private final String defaultDestPath = PegasusUtil.getDirectory("/data/data/vker/pegasus").getAbsolutePath();
    private String destPath = defaultDestPath;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            downloadComplete();
        }
    };

}
