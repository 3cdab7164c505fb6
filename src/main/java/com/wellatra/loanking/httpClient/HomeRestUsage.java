/*
 * Posts the home page, version-check, announcement and daily sign-in requests to the app server
 * through the inherited post. Each method builds or takes a request body. It passes the caller's
 * taskId and class descriptor into a NewCustomResponseHandler whose type argument is the expected
 * result type.
 */
package com.wellatra.loanking.httpClient;

import android.content.Context;

import com.wellatra.library.groups.network.net.httpclient.NewCustomResponseHandler;
import com.wellatra.loanking.entities.AppVersion;
import com.wellatra.loanking.entities.model.ComponentInfo;
import com.wellatra.loanking.entities.request.BaseRequest;
import com.wellatra.loanking.entities.request.ScoreConfigRequest;
import com.wellatra.loanking.entities.response.AnnounceInfoResponce;

import java.util.List;

/**
 * 登录注册，客服中心，版本升级等模块请求参数到app server端的service实现封装。
 *
 * @Packages com.wellatra.loanking.httpClient
 */
public class HomeRestUsage extends AppBaseRestUsage {
    /**
     * Path for the home page data, read as a list of ComponentInfo.
     */
    private static final String MXD_QUERY_HOME_INFO_URL = "/queryHomeInfo"; //首页数据请求


    /**
     * Path for the daily sign-in.
     */
    private static final String MXD_SIGN_IN_URL = "/daylylogin"; //每日签到

    /**
     * Path for the announcement info.
     */
    private static final String MXD_GET_ANNOUNCEMENT_INFO_URL = "/getAnnouncementInfo";

    /**
     * Path for the version check.
     */
    private static final String MXD_CHECK_VERSION_URL = "/versionUpdate"; //检查版本更新


    public void queryHomeInfo(Context context, final int taskId, final String setClassDescrip) {
        BaseRequest baseRequest = new BaseRequest();
        // Empty body; the result is expected as a list of ComponentInfo.
        post(context, MXD_QUERY_HOME_INFO_URL, baseRequest, new NewCustomResponseHandler<List<ComponentInfo>>(taskId, setClassDescrip) {
        });
    }
    /**
     * 检查版本更新
     *
     * @param context
     * @param taskId
     * @param setClassDescrip
     */
    public void versionUpdate(Context context, final int taskId, final String setClassDescrip) {
        BaseRequest baseRequest = new BaseRequest();
        // Empty body; the result is read as AppVersion.
        post(context, MXD_CHECK_VERSION_URL, baseRequest, new NewCustomResponseHandler<AppVersion>(taskId, setClassDescrip) {

        });
    }

    /**
     * 公告信息
     *
     * @param context
     * @param taskId
     * @param setClassDescrip
     */
    public void getAnnouncementInfo(Context context, final int taskId, final String setClassDescrip) {
        BaseRequest baseRequest = new BaseRequest();
        // Empty body; the result is read as AnnounceInfoResponce.
        post(context, MXD_GET_ANNOUNCEMENT_INFO_URL, baseRequest, new NewCustomResponseHandler<AnnounceInfoResponce>(taskId, setClassDescrip) {

        });
    }

    /**
     * 用户签到
     *
     * @param context
     * @param informationRequest
     * @param taskId
     * @param setClassDescrip
     */
    public void daylyLogin(Context context, ScoreConfigRequest informationRequest, final int taskId, final String setClassDescrip) {
        // Posts the caller's request as given, and reads the response with the same
        // AnnounceInfoResponce type as the announcement request.
        post(context, MXD_SIGN_IN_URL, informationRequest, new NewCustomResponseHandler<AnnounceInfoResponce>(taskId, setClassDescrip) {

        });
    }


}
