package com.wellatra.loanking.entities.response;

import com.wellatra.loanking.entities.model.PictureInfo;

/**
 * 银行卡校验/绑定结果，code 为 "0" 表示成功
 */
public class BankInfo extends PictureInfo {

    private String code;

    public String getCode() {
        return code;
    }
}
