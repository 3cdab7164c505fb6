package com.daldetec.loan.listenter;

/**
 * 对话框按钮动作
 */
public interface DialogActionListener extends ActionListener {
}
