package com.daldetec.maf.utils;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.SessionStore;

/**
 * 运行时状态：重置后登录信息从存储重新读取
 */
public class StateManager {
    private static final StateManager instance = new StateManager();

    public static StateManager getInstance() {
        return instance;
    }

    private StateManager() {
    }

    public void reset() {
        SessionStore.getInstance().clearCachedFields(AppContext.getContext());
    }
}
