package com.wellatra.loanking.view.UIComponent.sortbean;

/**
 * Chooses which parts of a menu entry are drawn.
 */
public enum MenuMode {
    ONLY_ICON,//(只有幻灯片图片)
    ONLY_TXT,//只有幻灯片文字的Txt
    DEFAULT;//默认(有幻灯片的imageview 加下文字文本)

}
