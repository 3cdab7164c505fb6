package com.daldetec.loan.common;

/**
 * H5 页面使用的加载框, 与原生页面共用 LoadingHelper
 */
public class LoadingDialogManager {

    public static LoadingHelper getInstance() {
        return LoadingHelper.getInstance();
    }
}
