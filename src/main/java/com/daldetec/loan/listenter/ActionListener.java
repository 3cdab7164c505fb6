package com.daldetec.loan.listenter;

public interface ActionListener {
    void onAction();
}
