/*
 * Bit masks for web page buttons.
 */
package com.wellatra.loanking.webview.Model.BaseModel;

public class WebBtnIndex {
    public static final int BTN_MASK_MORE = 1;
    public static final int BTN_MASK_SHARE = 2;
    public static final int BTN_MASK_EARN_SHARE = 4;
    public static final int BTN_MASK_MY_REWARD = 8;

    public static boolean isBtnShow(int value, int mask){
        // True unless every mask bit is set, e.g. value 3, mask 2 gives false.
        return (value&mask)!=mask;
    }
}
