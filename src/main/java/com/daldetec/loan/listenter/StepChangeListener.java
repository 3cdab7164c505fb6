package com.daldetec.loan.listenter;

/**
 * 个人信息填写步骤切换
 */
public interface StepChangeListener {
    void updateStep(int step);

    default void onStepChanged(int step) {
        updateStep(step);
    }
}
