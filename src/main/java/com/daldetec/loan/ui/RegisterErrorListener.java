package com.daldetec.loan.ui;

/**
 * 注册接口错误处理，同 {@link LoginErrorListener2}
 */
class RegisterErrorListener extends LoginErrorListener2 {

    RegisterErrorListener(LoginActivity loginActivity) {
        super(loginActivity);
    }
}
