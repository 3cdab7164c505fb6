package com.wellatra.loanking.entities.response;

import com.wellatra.loanking.entities.model.ComponentInfo;
import com.wellatra.loanking.entities.model.FormInfo;

import java.util.List;

/**
 * 产品列表
 */
public class ProductListResponse extends BaseResponse {

    private List<ComponentInfo> componentInfos;  // 产品组件
    private List<FormInfo> formInfoList;         // 筛选条件
    private String tips;                         // 提示(html)
    private int total;                           // 总数

    public List<ComponentInfo> getComponentInfos() {
        return componentInfos;
    }

    public List<FormInfo> getFormInfoList() {
        return formInfoList;
    }

    public String getTips() {
        return tips;
    }

    public int getTotal() {
        return total;
    }
}
