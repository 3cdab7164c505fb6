package com.wellatra.loanking.webview.Model.Segue;

/**
 * 弹窗提示信息，与 library 中的 MessageDialog 为同一模型
 */
public class MessageDialog extends com.wellatra.library.groups.uikit.model.motion.segue.message.MessageDialog {
}
