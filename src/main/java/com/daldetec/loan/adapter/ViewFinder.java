package com.daldetec.loan.adapter;

import android.view.View;

/**
 * findViewById 的泛型版本
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <K extends View> K findView(View parent, int id) {
        return parent == null ? null : (K) parent.findViewById(id);
    }
}
