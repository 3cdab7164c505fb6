package com.wellatra.loanking.entities.request;

import java.io.Serializable;

/**
 * 请求参数基类（分页）
 */
public class BaseRequest implements Serializable {

    private String page;
    private String limit;

    public void setPage(String page) {
        this.page = page;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}
