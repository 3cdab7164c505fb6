package com.wellatra.loanking.base;

import com.google.gson.Gson;
import com.wellatra.loanking.database.GlobalDBController;
import com.wellatra.loanking.entities.UserInfo;
import com.wellatra.loanking.utils.Util;

/**
 * 全局会话：当前登录用户
 */
public class GlobalHolder {

    private static GlobalHolder holder;

    private UserInfo user;

    public static synchronized GlobalHolder getHolder() {
        if (holder == null) {
            holder = new GlobalHolder();
        }
        return holder;
    }

    /**
     * 当前用户，未登录时为空的用户对象（不为 null）
     */
    public synchronized UserInfo getUser() {
        if (user == null) {
            user = GlobalDBController.loadUser();
            if (user == null) {
                user = new UserInfo();
            }
        }
        return user;
    }

    public synchronized void setUser(UserInfo user) {
        this.user = user;
    }

    public boolean hasSignIn() {
        UserInfo u = getUser();
        return !Util.isEmpty(u.token) && !Util.isEmpty(u.wid);
    }

    public String getUserJson() {
        return new Gson().toJson(getUser());
    }

    /**
     * 退出登录：清除内存及本地保存的用户
     */
    public synchronized void SingOut() {
        GlobalDBController.clearUser();
        user = new UserInfo();
    }
}
