/*
 * Wraps the loan module's server calls. Each method builds a request body and passes it to the
 * inherited post, along with an endpoint path and a NewCustomResponseHandler typed to the expected
 * response. The taskId and setClassDescrip arguments are handed unchanged to that handler's
 * constructor. Paged list calls send page and size as strings in a BaseRequest, repayment-reminder
 * calls fill a map with fixed keys, and loan-record calls use an ApplyRecordRequest. The class
 * keeps no per-call state; its only fields are static endpoint path constants.
 */
package com.wellatra.loanking.httpClient;

import android.content.Context;

import com.wellatra.library.groups.network.net.httpclient.NewCustomResponseHandler;
import com.wellatra.loanking.entities.model.LoanApplyInfo;
import com.wellatra.loanking.entities.model.LoanNoticeInfo;
import com.wellatra.loanking.entities.request.ApplyLoanRequest;
import com.wellatra.loanking.entities.request.ApplyRecordRequest;
import com.wellatra.loanking.entities.request.BaseRequest;
import com.wellatra.loanking.entities.response.ApplyLoanResponse;
import com.wellatra.loanking.entities.response.BaseResponse;
import com.wellatra.loanking.entities.response.FormInfoResponse;
import com.wellatra.loanking.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贷款模块请求参数到app server端的service实现封装。该rest接口对应的是贷款界面的过程交互
 * 如：贷款申请记录process；
 *
 * @Packages com.wellatra.loanking.httpClient
 */
public class LoanRestUsage extends AppBaseRestUsage {

    /**
     * Only editRepayRemind uses this path to submit edits; editRepayReminder fetches details
     * through MXD_EDIT_REPAY_REMIND_DETAIL_URL instead.
     */
    private static final String MXD_GET_EDIT_REPAY_REMIND_URL = "/editRepayRemind"; //编辑还款提醒

    private static final String MXD_SETTING_REPAY_REMIND_DETAIL_URL = "/queryRepayRemindData";  //设置还款提醒

    private static final String MXD_EDIT_REPAY_REMIND_DETAIL_URL = "/getRepayRemindDetail";  //编辑还款提醒

    private static final String MXD_GET_REPAY_REMIND_LIST_URL = "/queryRepayRemindList"; // 贷款提醒列表

    private static final String MXD_GET_LOAN_LIST_URL = "/getLoanList";  //撸卡记录列表

    private static final String MXD_GET_LOAN_RESULT_URL = "/getLoanByCode";  //撸卡申请结果

    private static final String MXD_APPLY_LOAN_URL = "/applyLoan";  //申请撸卡

    /**
     * Used only by updateLoanStatus to send the user's chosen status for one application.
     */
    private static final String MXD_UPDATE_LOAN_STATUS_URL = "/updateLoanStatus";


    /**
     * 申请贷款
     *
     * @param context
     * @param taskId
     * @param setClassDescrip
     */
    public void applyLoan(Context context, final int taskId, final String setClassDescrip, ApplyLoanRequest applyLoanRequest) {
        // The caller's request object is posted as is. The anonymous handler subclass overrides
        // nothing, so all result handling comes from NewCustomResponseHandler, typed here to
        // ApplyLoanResponse.
        post(context, MXD_APPLY_LOAN_URL, applyLoanRequest, new NewCustomResponseHandler<ApplyLoanResponse>(taskId, setClassDescrip) {

        });
    }

    /**
     * 还款提醒列表
     *
     * @param context
     * @param taskId
     * @param setClassDescrip
     * @param pageNo
     * @param pageSize
     */
    public void getRepayRemindList(Context context, final int taskId, final String setClassDescrip, final int pageNo, final int pageSize) {
        BaseRequest baseRequest = new BaseRequest();
        // Page and limit go to the server as strings, so pageNo 2 with pageSize 20 becomes "2" and
        // "20".
        baseRequest.setPage("" + pageNo);
        baseRequest.setLimit("" + pageSize);
        post(context, MXD_GET_REPAY_REMIND_LIST_URL, baseRequest, new NewCustomResponseHandler<List<LoanNoticeInfo>>(taskId, setClassDescrip) {

        });
    }

    /**
     * 编辑还款提醒
     *
     * @param context
     * @param taskId
     * @param setClassDescrip
     * @param productId
     * @param applyCode
     */
    public void editRepayReminder(Context context, final int taskId, final String setClassDescrip,
                                  final String productId, final String applyCode, Map<String, Object> map) {
        // A null map is replaced by a new one. A map the caller passes in is changed in place, and
        // the puts below overwrite any entries the caller already had under the same keys.
        if (map == null) {
            map = new HashMap<String, Object>();
        }
        // biz_account_source is always 1. productId is sent under repay_remind_code here, while
        // settingRepayReminder sends it under product_id.
        map.put("biz_account_source", 1);
        map.put("apply_code", applyCode);
        map.put("repay_remind_code", productId);
        post(context, MXD_EDIT_REPAY_REMIND_DETAIL_URL, map, new NewCustomResponseHandler<FormInfoResponse>(taskId, setClassDescrip) {

        });
    }

    /**
     * 还款提醒详情
     *
     * @param context
     * @param taskId
     * @param setClassDescrip
     * @param productId
     * @param applyCode
     */
    public void settingRepayReminder(Context context, final int taskId, final String setClassDescrip,
                                     final String productId, final String applyCode, Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<String, Object>();
        }
        // Same map handling as editRepayReminder, except productId goes under product_id and the
        // request goes to the query path.
        map.put("biz_account_source", 1);
        map.put("apply_code", applyCode);
        map.put("product_id", productId);
        post(context, MXD_SETTING_REPAY_REMIND_DETAIL_URL, map, new NewCustomResponseHandler<FormInfoResponse>(taskId, setClassDescrip) {

        });
    }

    /**
     * 提交编辑后的还款提醒
     *
     * @param context
     * @param taskId
     * @param setClassDescrip
     * @param productId
     * @param applyCode
     * @param map
     */
    public void editRepayRemind(Context context, final int taskId, final String setClassDescrip,
                                final String productId, final String applyCode, Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<String, Object>();
        }
        // Unlike the two methods above, this one skips productId and applyCode when Util.isEmpty
        // reports them empty. In that case any value the caller already put under those keys is
        // kept.
        if (!Util.isEmpty(productId))
            map.put("repay_remind_code", productId);
        if (!Util.isEmpty(applyCode))
            map.put("apply_code", applyCode);
        // biz_account_source is written last and unconditionally, so a caller's own value for it
        // is always replaced by 1.
        map.put("biz_account_source", 1);
        post(context, MXD_GET_EDIT_REPAY_REMIND_URL, map, new NewCustomResponseHandler<BaseResponse>(taskId, setClassDescrip) {

        });
    }

    /**
     * 贷款申请记录
     *
     * @param context
     * @param taskId
     * @param setClassDescrip
     * @param pageNo
     * @param pageSize
     */
    public void getLoanList(Context context, final int taskId, final String setClassDescrip, final int pageNo, final int pageSize) {
        BaseRequest baseRequest = new BaseRequest();
        // Same paging encoding as getRepayRemindList, but the result is typed as a list of
        // LoanApplyInfo.
        baseRequest.setPage("" + pageNo);
        baseRequest.setLimit("" + pageSize);

        post(context, MXD_GET_LOAN_LIST_URL, baseRequest, new NewCustomResponseHandler<List<LoanApplyInfo>>(taskId, setClassDescrip) {

        });
    }

    /**
     * 贷款申请结果
     *
     * @param context
     * @param taskId
     * @param setClassDescrip
     * @param applyCode
     */
    public void getLoanResult(Context context, final int taskId, final String setClassDescrip, String applyCode) {
        // Only apply_code is set, so the server looks up a single application by that code and the
        // result is typed as one LoanApplyInfo.
        ApplyRecordRequest baseRequest = new ApplyRecordRequest();
        baseRequest.setApply_code(applyCode);
        post(context, MXD_GET_LOAN_RESULT_URL, baseRequest, new NewCustomResponseHandler<LoanApplyInfo>(taskId, setClassDescrip) {

        });
    }

    /**
     * 用户标记该条贷款记录的状态。
     *
     * @param context
     * @param taskId
     * @param setClassDescrip
     * @param applyCode
     * @param status
     */
    public void updateLoanStatus(Context context, final int taskId, final String setClassDescrip, String applyCode, int status) {
        ApplyRecordRequest baseRequest = new ApplyRecordRequest();
        baseRequest.setApply_code(applyCode);
        // The int status is sent as a string, so status 3 becomes "3" in user_apply_status,
        // alongside the apply_code that picks the record.
        baseRequest.setUser_apply_status(status + "");
        post(context, MXD_UPDATE_LOAN_STATUS_URL, baseRequest, new NewCustomResponseHandler<BaseResponse>(taskId, setClassDescrip) {

        });
    }
}
