/*
 * Wraps the account-related server calls as thin methods over the inherited post: profile forms,
 * SMS-code login, personal messages, journals, bank card binding, withdrawals, suggestions, push
 * device id and logout. Each method builds or receives a request object or map, picks a path
 * constant, and passes a NewCustomResponseHandler. That handler is typed to the expected reply and
 * tagged with taskId and identifier. The map-based methods add biz_account_source to the caller's
 * map, and the paged calls turn page and limit into strings. No field holds state, and no call
 * order is enforced here.
 */
package com.wellatra.loanking.httpClient;

import android.content.Context;

import com.wellatra.library.groups.network.net.httpclient.NewCustomResponseHandler;
import com.wellatra.loanking.entities.MessageInfo;
import com.wellatra.loanking.entities.SendCodeResponse;
import com.wellatra.loanking.entities.UserInfo;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.entities.request.BankCardRequest;
import com.wellatra.loanking.entities.request.BaseRequest;
import com.wellatra.loanking.entities.request.BindGeTuiRequest;
import com.wellatra.loanking.entities.request.LoginRequest;
import com.wellatra.loanking.entities.request.MessageRequest;
import com.wellatra.loanking.entities.request.SendSMSLoginRequest;
import com.wellatra.loanking.entities.request.Suggest;
import com.wellatra.loanking.entities.request.WithDrawCashRequest;
import com.wellatra.loanking.entities.request.WithDrawFlowRequest;
import com.wellatra.loanking.entities.request.WithdrawRequest;
import com.wellatra.loanking.entities.response.BankInfo;
import com.wellatra.loanking.entities.response.BaseResponse;
import com.wellatra.loanking.entities.response.DetailListResponse;
import com.wellatra.loanking.entities.response.FormInfoResponse;
import com.wellatra.loanking.entities.response.JudgeWithDraw;
import com.wellatra.loanking.entities.response.WithDrawValidateResponse;
import com.wellatra.loanking.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 有关个人信息Api
 */
public class UserRestUsage extends AppBaseRestUsage {
    // 获取个人信息URL
    private static final String MXD_GET_PERSONAL_INFO_URL = "/getCustInfo";
    // 保存个人基本信息
    private final static String MXD_SAVE_BASE_INFO_URL = "/saveCustInfo";
    // 保存个人职业信息
    private final static String MXD_SAVE_CAREER_INFO_URL = "/saveCustCareerInfo";
    // 保存个人资产信息
    private final static String MXD_SAVE_ASSET_INFO_URL = "/saveCustAssetInfo";
    // 更新个推
    private final static String MXD_UPDATE_CUST_GETUI_DEVICEID_URL = "/updateCustGetuiDeviceid";
    // 登录
    public static final String MXD_GET_LOGIN = "/login";
    // 登录发起短信验证码
    public static final String MXD_MY_SENDLOGIN_CODE = "/sendMessage";
    // 登录再次获取短信验证码
    public static final String MXD_MY_SENDLOGINAGAIN_CODE = "/sendMessageForCallBack";
    // 获取登录页提示图片信息
    public static final String MXD_PAGE_DATA_CODE = "/getLoginPageData";
    //验证提交提现流量申请
    public static final String MXD_MY_COMMITFLOW_CODE = "/confirmExtractCellphoneTraffic";
    //判断是否可提现
    public static final String MXD_MY_WITHDRAWCASH_CODE = "/judgeWithdraw";
    //提前校验提现输入的验证码
    public static final String MXD_WITHDRAWCASH_VALIDATE_CODE = "/confirmWithdrawValidate";
    //获取短信验证码
    public static final String MXD_MY_SENDFLOW_CODE = "/sendTrafficVerifyCode";
    //提交现金提现
    public static final String MXD_MY_COMMITCASH_CODE = "/confirmWithdraw";
    //提交提现验证码
    public static final String MXD_MY_SENDCASH_CODE = "/sendCashVerifyCode";
    //提交建议
    public static final String MXD_MY_SUGGEST_CODE = "/saveSuggset";
    //获取个人消息
    public static final String MXD_GET_PERSONAL_MESSAGE = "/getPersonalMessage";
    //删除个人消息
    public static final String MXD_DELETE_PERSONAL_MESSAGE = "/deleteMessage";
    //更新个人消息（已读未读）
    public static final String MXD_UPDATE_PERSONAL_MESSAGE = "/updateReadStatus";
    //获取供货返点流水
    public static final String MXD_MY_COMMISSIONLIST = "/myCommissionList";
    //登出
    public static final String MXD_LOGOUT_URL = "/logout";
    //提交信用文件
    public static final String MXD_CREDIT_FILE_UPLOAD = "/uploadCreditFile";
    // 绑定银行卡发送短信
    public static final String MXD_SEND_BANKCARD_CODE = "/sendBankCardVerifyCode";
    // 验证新增银行卡
    public static final String MXD_ADD_BANKCARD_VALIDATE = "/addBankCardValidate";
    // 绑定新增银行卡
    public static final String MXD_APPEND_BANKCARD_VALIDATE = "/addBankCard";
    //获取流量提现流水
    public static final String MXD_GET_TRAFFIC_JOURNAL = "/getCellphoneTrafficJournal";
    //获取积分消耗流水
    public static final String MXD_GET_SCORE_JOURNALLIST = "/getScoreJournalList";

    /**
     * 更新个推
     */
    public void updateCustGetuiDeviceid(Context context, int taskId, String identifier, String getuiDeviceid) {
        // Only the device id is set. A null or empty id is posted as given.
        BindGeTuiRequest request = new BindGeTuiRequest();
        request.setGetuiDeviceid(getuiDeviceid);
        post(context, MXD_UPDATE_CUST_GETUI_DEVICEID_URL, request, new NewCustomResponseHandler<BaseResponse>(taskId, identifier) {
        });

    }

    /**
     * 获取默认个人信息
     */
    public void getPersonalInfo(Context context, int taskId, String identifier, Map<String, Object> formInfos) {
        // A null map is replaced by an empty one, so the request still carries biz_account_source
        // = 1. A map the caller supplies is modified in place and keeps that key after the call.
        if (formInfos == null) {
            formInfos = new HashMap<String, Object>();
        }
        formInfos.put("biz_account_source", 1);
        post(context, MXD_GET_PERSONAL_INFO_URL, formInfos, new NewCustomResponseHandler<FormInfoResponse>(taskId, identifier) {
        });
    }

    /**
     * 保存个人基本信息
     */
    public void savePersonalBaseInfo(Context context, int taskId, String identifier, Map<String, Object> formInfos) {
        // This follows the same pattern as getPersonalInfo, but the reply is read as a plain
        // BaseResponse rather than a FormInfoResponse.
        if (formInfos == null) {
            formInfos = new HashMap<String, Object>();
        }
        formInfos.put("biz_account_source", 1);
        post(context, MXD_SAVE_BASE_INFO_URL, formInfos, new NewCustomResponseHandler<BaseResponse>(taskId, identifier) {
        });
    }

    /**
     * 保存个人职业信息
     */
    public void savePersonalCareerInfo(Context context, int taskId, String identifier, Map<String, Object> formInfos) {
        // This is the same as savePersonalBaseInfo except for the path. The three save methods
        // differ only in which path they post to.
        if (formInfos == null) {
            formInfos = new HashMap<String, Object>();
        }
        formInfos.put("biz_account_source", 1);
        post(context, MXD_SAVE_CAREER_INFO_URL, formInfos, new NewCustomResponseHandler<BaseResponse>(taskId, identifier) {
        });
    }

    /**
     * 保存个人资产信息
     */
    public void savePersonalAssetInfo(Context context, int taskId, String identifier, Map<String, Object> formInfos) {
        // The put below replaces any biz_account_source the caller had already placed in the map.
        if (formInfos == null) {
            formInfos = new HashMap<String, Object>();
        }
        formInfos.put("biz_account_source", 1);
        post(context, MXD_SAVE_ASSET_INFO_URL, formInfos, new NewCustomResponseHandler<BaseResponse>(taskId, identifier) {
        });
    }

    /**
     * 获取个人消息
     */
    public void getPersonalMessage(Context context, int taskId, String identifier, int page, int limit) {
        // page and limit become strings, so page 1 and limit 10 are sent as "1" and "10".
        BaseRequest request = new BaseRequest();
        request.setPage(page + "");
        request.setLimit(limit + "");
        // The reply type is a generic List<MessageInfo>. The anonymous-subclass braces keep that
        // full type argument in the class signature at run time, which a plain handler instance
        // would lose through erasure.
        post(context, MXD_GET_PERSONAL_MESSAGE, request, new NewCustomResponseHandler<List<MessageInfo>>(taskId, identifier) {
        });
    }

    /**
     * 更新个人消息
     */
    public void updatePersonalMessage(Context context, int taskId, String identifier, String message_id) {
        // The id is wrapped in a list because MessageRequest takes a list of ids, and at most one
        // id is added per call. If Util.isEmpty reports the id empty, the list stays empty and an
        // empty id list is still posted.
        List<String> params = new ArrayList<String>();
        if (!Util.isEmpty(message_id))
            params.add(message_id);
        MessageRequest request = new MessageRequest();
        request.setMessage_id(params);
        post(context, MXD_UPDATE_PERSONAL_MESSAGE, request, new NewCustomResponseHandler<MessageInfo>(taskId, identifier) {
        });
    }

    /**
     * 删除个人消息
     */
    public void deletePersonalMessage(Context context, int taskId, String identifier, String message_id) {
        // This uses the same one-element list as updatePersonalMessage. An empty id still produces
        // a request, just with no ids in it.
        List<String> params = new ArrayList<String>();
        if (!Util.isEmpty(message_id))
            params.add(message_id);
        MessageRequest request = new MessageRequest();
        request.setMessage_id(params);
        post(context, MXD_DELETE_PERSONAL_MESSAGE, request, new NewCustomResponseHandler<MessageInfo>(taskId, identifier) {
        });
    }

    /**
     * 获取流量提现流水
     */
    public void getTrafficJournal(Context context, int taskId, String identifier, int page, int limit) {
        // The traffic, score and commission journal methods build the same paged BaseRequest and
        // read a DetailListResponse. They differ only in path.
        BaseRequest request = new BaseRequest();
        request.setPage(page + "");
        request.setLimit(limit + "");
        post(context, MXD_GET_TRAFFIC_JOURNAL, request, new NewCustomResponseHandler<DetailListResponse>(taskId, identifier) {
        });

    }

    /**
     * 获取积分消耗流水
     */
    public void getScoreJournalList(Context context, int taskId, String identifier, int page, int limit) {
        BaseRequest request = new BaseRequest();
        request.setPage(page + "");
        request.setLimit(limit + "");
        post(context, MXD_GET_SCORE_JOURNALLIST, request, new NewCustomResponseHandler<DetailListResponse>(taskId, identifier) {
        });
    }

    /**
     * 供货返点流水
     */
    public void myCommissionList(Context context, int taskId, String identifier, int page, int limit) {
        BaseRequest request = new BaseRequest();
        request.setPage(page + "");
        request.setLimit(limit + "");
        post(context, MXD_MY_COMMISSIONLIST, request, new NewCustomResponseHandler<DetailListResponse>(taskId, identifier) {
        });
    }

    /**
     * 首先验证新增银行卡
     */
    public void getBankCardInfo(Context context, int taskId, String identifier, String card_id) {
        // Only the card id is set. The reply is read as BankInfo, the same type used by
        // sendBankSmsCode and appendBankCard.
        BankCardRequest request = new BankCardRequest();
        request.setCard_id(card_id);
        post(context, MXD_ADD_BANKCARD_VALIDATE, request, new NewCustomResponseHandler<BankInfo>(taskId, identifier) {
        });
    }

    /**
     * 绑定银行卡发送短信验证码
     */
    public void sendBankSmsCode(int taskId, String identifier, Context context, BankCardRequest request) {
        // The caller builds the BankCardRequest, and it is passed through unchanged. From here on,
        // many methods take taskId first and context third.
        post(context, MXD_SEND_BANKCARD_CODE, request, new NewCustomResponseHandler<BankInfo>(taskId, identifier) {
        });
    }


    /**
     * 绑定银行卡新增
     */
    public void appendBankCard(int taskId, String identifier, Context context, BankCardRequest request) {
        // The same BankCardRequest type as sendBankSmsCode is posted to the add-card path. What
        // the caller fills in decides what the server receives.
        post(context, MXD_APPEND_BANKCARD_VALIDATE, request, new NewCustomResponseHandler<BankInfo>(taskId, identifier) {
        });
    }


    /**
     * 登录发送短信验证码
     */
    public void sendLoginSmsCode(int taskId, String identifier, Context context, SendSMSLoginRequest request) {
        // sendLoginSmsCode, sendLoginSmsAgain, sendWithFlowSmsCode and sendWithCashSmsCode all
        // take a SendSMSLoginRequest and read a SendCodeResponse. Only the path decides which code
        // is requested.
        post(context, MXD_MY_SENDLOGIN_CODE, request, new NewCustomResponseHandler<SendCodeResponse>(taskId, identifier) {
        });
    }

    /**
     * 获取登录页提示信息图片
     */
    public void getLoginTip(int taskId, String identifier, Context context, SendSMSLoginRequest request) {
        // The login-page data call reuses SendSMSLoginRequest as its body and reads the reply as a
        // PictureInfo.
        post(context, MXD_PAGE_DATA_CODE, request, new NewCustomResponseHandler<PictureInfo>(taskId, identifier) {
        });
    }

    /**
     * 提交流量提现验证码
     */
    public void sendWithFlowSmsCode(int taskId, String identifier, Context context, SendSMSLoginRequest request) {
        post(context, MXD_MY_SENDFLOW_CODE, request, new NewCustomResponseHandler<SendCodeResponse>(taskId, identifier){
        });
    }

    /**
     * 用户登录
     */
    public void sendLogin(int taskId, String identifier, Context context, LoginRequest request) {
        // The LoginRequest is posted unchanged, and the reply is parsed as UserInfo rather than a
        // BaseResponse.
        post(context, MXD_GET_LOGIN, request, new NewCustomResponseHandler<UserInfo>(taskId, identifier) {
        });
    }

    /**
     * 登录再次获取短信验证码
     */
    public void sendLoginSmsAgain(int taskId, String identifier, Context context, SendSMSLoginRequest request) {
        post(context, MXD_MY_SENDLOGINAGAIN_CODE, request, new NewCustomResponseHandler<SendCodeResponse>(taskId, identifier) {
        });
    }

    /**
     * 退出登录
     */
    public void logout(Context context, int taskId, String identifier) {
        // An empty BaseRequest is posted, with no paging or id set.
        BaseRequest request = new BaseRequest();
        post(context, MXD_LOGOUT_URL, request, new NewCustomResponseHandler<BaseResponse>(taskId, identifier) {
        });
    }

    /**
     * 提交流量提现申请
     */
    public void withDrawFlow(int taskId, String identifier, Context context, WithDrawFlowRequest request) {
        // The flow withdrawal and withDrawCash both read their reply as PictureInfo.
        post(context, MXD_MY_COMMITFLOW_CODE, request, new NewCustomResponseHandler<PictureInfo>(taskId, identifier) {
        });
    }

    /**
     * 提现前信息检测接口
     */
    public void withDrawCashInfo(int taskId, String identifier, Object object, Context context) {
        // The body is an untyped Object passed straight to post. Context comes last here, unlike
        // most methods in this class.
        post(context, MXD_MY_WITHDRAWCASH_CODE, object, new NewCustomResponseHandler<JudgeWithDraw>(taskId, identifier) {
        });
    }

    /**
     * 提交提现之前预先验证用户的短信验证码是否正确
     */
    public void withDrawCashValidate(int taskId, String identifier, WithdrawRequest request, Context context) {
        // Context is also last here. The body is a WithdrawRequest, a different type from the
        // WithDrawCashRequest that withDrawCash posts.
        post(context, MXD_WITHDRAWCASH_VALIDATE_CODE, request, new NewCustomResponseHandler<WithDrawValidateResponse>(taskId, identifier) {
        });
    }

    /**
     * 提现短信验证码获取接口
     */
    public void sendWithCashSmsCode(int taskId, String identifier, Context context, SendSMSLoginRequest request) {
        post(context, MXD_MY_SENDCASH_CODE, request, new NewCustomResponseHandler<SendCodeResponse>(taskId, identifier) {
        });
    }

    /**
     * 提现接口
     */
    public void withDrawCash(int taskId, String identifier, Context context, WithDrawCashRequest request) {
        post(context, MXD_MY_COMMITCASH_CODE, request, new NewCustomResponseHandler<PictureInfo>(taskId, identifier) {
        });
    }

    /**
     * 保存意见
     */
    public void saveSuggest(int taskId, String identifier, Context context, String suggest) {
        // The suggestion text is set as given, with no length or empty check. The reply is read as
        // JudgeWithDraw, the same type withDrawCashInfo uses.
        Suggest request = new Suggest();
        request.setSuggest_context(suggest);
        post(context, MXD_MY_SUGGEST_CODE, request, new NewCustomResponseHandler<JudgeWithDraw>(taskId, identifier) {
        });
    }


}
