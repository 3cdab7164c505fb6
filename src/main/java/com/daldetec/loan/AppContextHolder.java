package com.daldetec.loan;

/**
 * 同 {@link AppContext}（数据采集、JS 模块使用的名称）
 */
public class AppContextHolder extends AppContext {
    private AppContextHolder() {
    }
}
