/*
 * Builds request bodies for the product calls (product lists, precise-recommendation forms and
 * results, product details, comments, H5 title binding, recommendations and a no-remind setting)
 * and hands each to the inherited post along with a path constant. Each method fills a
 * ProductRequest, a BindDeatilUrlRequest or a map from the caller. It then passes a
 * NewCustomResponseHandler typed to the expected reply and tagged with the caller's taskId and
 * identifier. Nothing is returned, and no field holds state, so calls may come in any order.
 */
package com.wellatra.loanking.httpClient;

import android.content.Context;

import com.wellatra.library.groups.network.net.httpclient.NewCustomResponseHandler;
import com.wellatra.loanking.entities.model.CommentInfo;
import com.wellatra.loanking.entities.model.ProductDetailInfo;
import com.wellatra.loanking.entities.request.BindDeatilUrlRequest;
import com.wellatra.loanking.entities.request.ProductRequest;
import com.wellatra.loanking.entities.response.BaseResponse;
import com.wellatra.loanking.entities.response.FormInfoResponse;
import com.wellatra.loanking.entities.response.ProductListResponse;

import java.util.HashMap;
import java.util.Map;

public class ProductRestUsage extends AppBaseRestUsage {

    // 获取产品列表信息
    private final static String MXD_GET_PRODUCT_LIST_URL = "/queryProductList";
    // 获取精确推荐表单
    private final static String MXD_GET_PRECISE_RECOMMENR_FORM_URL = "/getCustPreciseRecommendation";
    // 获取精确推荐信息
    private final static String MXD_COMMIT_PRECISE_RECOMMENR_FORM_URL = "/saveCustPreciseRecommendation";
    // 获取产品详情信息
    private final static String MXD_GET_PRODUCT_DETAIL_URL = "/getProductByCode";
    // 获取产品评论信息
    private final static String MXD_GET_PRODUCT_COMMENT_URL = "/queryProductEstimateList";
    // H5标题与链接绑定
    private final static String MXD_BIND_H5_URL = "/insertPartnerUrl";
    // 获取推荐产品信息
    private final static String MXD_RECOMMEND_PRODUCT_URL = "/queryRecommendProductList";
    // 不再提醒
    private final static String MXD_NO_REMIND_URL="/updateRemindSettingByWid";

    /**
     * 获取产品列表数据
     *
     * @param amount_label 借款金额状态
     * @param type_label   借款类型状态
     */
    public void getProductList(Context context, int taskId, String identifier, String amount_label, String type_label, int page, int limit) {
        // page and limit are sent as decimal strings, so page 3 and limit 20 become "3" and "20".
        // No range check is made here, so zero or negative values go out as given.
        ProductRequest request = new ProductRequest();
        request.setPage(page + "");
        request.setLimit(limit + "");
        request.setAmount_label(amount_label);
        request.setType_label(type_label);
        // 仅查询可贷款的产品
        request.setProduct_status("1");
        // The empty braces make an anonymous subclass, so the ProductListResponse type argument
        // stays in the class signature at run time instead of being erased.
        post(context, MXD_GET_PRODUCT_LIST_URL, request, new NewCustomResponseHandler<ProductListResponse>(taskId, identifier) {
        });
    }


    /**
     * 获取精确推荐表单
     */
    public void getPreciseRecommendForm(Context context, int taskId, String identifier, Map<String, Object> Forminfos) {
        // A null map is replaced so the call still sends biz_account_source. A map the caller
        // passes in is changed in place by the put below and keeps the key afterwards.
        if (Forminfos == null) {
            Forminfos = new HashMap<String, Object>();
        }
        Forminfos.put("biz_account_source", 1);
        post(context, MXD_GET_PRECISE_RECOMMENR_FORM_URL, Forminfos, new NewCustomResponseHandler<FormInfoResponse>(taskId, identifier) {
        });
    }

    /**
     * 获取精确推荐产品
     */
    public void getPreciseRecommendProduct(Context context, int taskId, String identifier, Map<String, Object> formInfos, int page, int limit) {
        // The caller's map is modified here too: page, limit and biz_account_source overwrite any
        // keys of the same name already in it. For example, page 2 is stored as the Integer 2, not
        // the string "2".
        if (formInfos == null) {
            formInfos = new HashMap<String, Object>();
        }
        formInfos.put("page", page);
        formInfos.put("limit", limit);
        formInfos.put("biz_account_source", 1);
        // The reply is read as a ProductListResponse, the same type as getProductList, even though
        // the path differs.
        post(context, MXD_COMMIT_PRECISE_RECOMMENR_FORM_URL, formInfos, new NewCustomResponseHandler<ProductListResponse>(taskId, identifier) {
        });
    }

    /**
     * 获取产品详情
     */
    public void getProductDetial(Context context, int taskId, String identifier, String id) {
        // Only product_id is set. Page, limit and status stay unset on this request.
        ProductRequest request = new ProductRequest();
        request.setProduct_id(id);
        post(context, MXD_GET_PRODUCT_DETAIL_URL, request, new NewCustomResponseHandler<ProductDetailInfo>(taskId, identifier) {
        });

    }

    /**
     * 获取产品评论信息
     */
    public void getProductComment(Context context, int taskId, String identifier, String id, int page, int limit) {
        ProductRequest request = new ProductRequest();
        // Unlike getProductDetial, this request also carries paging, so comments come back one
        // page at a time.
        request.setProduct_id(id);
        request.setPage(page + "");
        request.setLimit(limit + "");

        post(context, MXD_GET_PRODUCT_COMMENT_URL, request, new NewCustomResponseHandler<CommentInfo>(taskId, identifier) {
        });

    }

    /**
     * 绑定H5标题与链接
     */
    public void bindH5Url(Context context, int taskId, String identifier, String id, String title, String url) {
        // The id, title and url are copied without checks, so null values reach the request
        // unchanged.
        BindDeatilUrlRequest request = new BindDeatilUrlRequest();
        request.setProductId(id);
        request.setH5Title(title);
        request.setH5Url(url);
        post(context, MXD_BIND_H5_URL, request, new NewCustomResponseHandler<BaseResponse>(taskId, identifier) {
        });
    }

    /**
     * 获取推荐产品
     */
    public void getRecommendProduct(Context context, int taskId, String identifier, int page, int limit) {
        // Unlike getProductList, no amount or type label is set, so only paging and the status
        // filter go into the request.
        ProductRequest request = new ProductRequest();
        request.setPage(page + "");
        request.setLimit(limit + "");
        // 仅查询可贷款的产品
        request.setProduct_status("1");
        post(context, MXD_RECOMMEND_PRODUCT_URL, request, new NewCustomResponseHandler<ProductListResponse>(taskId, identifier) {
        });
    }

    public void noRemind(Context context, int taskId, String identifier) {
        // No field is set on this request, so the path alone selects the action.
        ProductRequest request = new ProductRequest();
        post(context, MXD_NO_REMIND_URL, request, new NewCustomResponseHandler<BaseResponse>(taskId, identifier) {
        });
    }

}
