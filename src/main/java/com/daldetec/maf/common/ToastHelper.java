package com.daldetec.maf.common;

import com.daldetec.loan.AppContext;

/**
 * 使用 SDK 应用上下文的 {@link com.daldetec.maf.utils.ToastHelper}
 */
public class ToastHelper {
    private ToastHelper() {
    }

    public static com.daldetec.maf.utils.ToastHelper getInstance() {
        return com.daldetec.maf.utils.ToastHelper.with(AppContext.getContext());
    }
}
