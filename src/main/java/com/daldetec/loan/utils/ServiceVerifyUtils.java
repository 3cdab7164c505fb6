package com.daldetec.loan.utils;

/**
 * 借款服务校验 (由 AppVerifier 完成), 这里只保留回调的旧名字
 */
public class ServiceVerifyUtils {

    public interface VerifyCallback extends AppVerifier.VerifyCallback {
    }
}
