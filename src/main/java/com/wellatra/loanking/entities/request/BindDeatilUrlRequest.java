/*
 * A BaseRequest bean that pairs a product id with a page title and URL. The setters store whatever
 * they get, including null, and the getters hand it back as is.
 */
package com.wellatra.loanking.entities.request;

public class BindDeatilUrlRequest extends BaseRequest {
    private String productId;//产品Id
    private String h5Title;//产品标题
    private String h5Url;//产品地址

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getH5Title() {
        return h5Title;
    }

    public void setH5Title(String h5Title) {
        this.h5Title = h5Title;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
