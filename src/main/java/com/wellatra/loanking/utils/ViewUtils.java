package com.wellatra.loanking.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * View 工具
 */
public class ViewUtils {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /**
     * 生成不与 aapt 资源 id 冲突的 View id
     */
    public static int generateViewId() {
        for (; ; ) {
            int result = NEXT_ID.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            if (NEXT_ID.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
