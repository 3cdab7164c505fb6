/*
 * Posts income and QR-code requests to the app server through the inherited post. Each call uses a
 * NewCustomResponseHandler whose type argument names the expected result. The caller's taskId and
 * class descriptor are passed on with it.
 */
package com.wellatra.loanking.httpClient;

import android.content.Context;

import com.wellatra.library.groups.network.net.httpclient.NewCustomResponseHandler;
import com.wellatra.loanking.entities.model.IncomeInfo;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.entities.request.BaseRequest;

/**
 * 提交请求参数到app server端的service实现封装。
 *
 * @Packages com.wellatra.loanking.httpClient
 */
public class EarnRestUsage extends AppBaseRestUsage {
    /*收入*/
    private static final String MXD_GET_PERSONAL_CONDITION_URL = "/myCommission"; //个人条件

    private static final String MXD_GET_MYQRCODE_URL = "/myQrCode"; //个人二维码

    /**
     * 收入列表
     *
     * @param context
     * @param taskId          请求的taskId
     * @param setClassDescrip 请求设置的className
     * @param pageNo          当前第几页
     * @param pageSize        每页多少个数据
     */
    public void getMyIncome(Context context, final int taskId, final String setClassDescrip, final int pageNo, final int pageSize) {
        // Page and size go out as strings; for example, pageNo 2 and pageSize 20 become "2" and
        // "20".
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setPage("" + pageNo);
        baseRequest.setLimit("" + pageSize);
        // The empty anonymous subclass records IncomeInfo as its type argument in the class
        // declaration, where reflection can read it.
        post(context, MXD_GET_PERSONAL_CONDITION_URL, baseRequest, new NewCustomResponseHandler<IncomeInfo>(taskId, setClassDescrip) {

        });
    }

    /**
     * 二维码
     *
     * @param context
     * @param taskId          请求的taskId
     * @param setClassDescrip 请求设置的className
     */
    public void getMyQRCode(Context context, final int taskId, final String setClassDescrip) {
        BaseRequest baseRequest = new BaseRequest();
        // Sends an empty BaseRequest and expects a PictureInfo result.
        post(context, MXD_GET_MYQRCODE_URL, baseRequest, new NewCustomResponseHandler<PictureInfo>(taskId, setClassDescrip) {

        });
    }

}
