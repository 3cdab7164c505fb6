/*
 * A BaseRequest bean with one suggestion text field, held and returned as given.
 */
package com.wellatra.loanking.entities.request;

public class Suggest extends BaseRequest {
    private String suggest_context;

    public String getSuggest_context() {
        return suggest_context;
    }

    public void setSuggest_context(String suggest_context) {
        this.suggest_context = suggest_context;
    }

}
