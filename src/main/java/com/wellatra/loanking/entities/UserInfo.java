/*
 * Carries a user's wid, uuid, token, avatar, nickname and phone details as public mutable string
 * fields.
 */
package com.wellatra.loanking.entities;

import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;

/**
 * @describe 用户信息
 */
public class UserInfo extends BaseObject {

    public String wid;
    public String uuid;
    public String token;
    public String headImg;    // 用户头像
    public String nickName;   // 用户昵称
    public String phone;      // 手机号
    public String phoneRegion;

}
