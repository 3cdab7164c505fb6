/*
 * Stand-in for React Native's JSApplicationIllegalArgumentException (React Native needs its native JS engine,
 * not available here): thrown by a native module when JavaScript passed an argument it cannot use.
 */
package com.facebook.react.bridge;

public class JSApplicationIllegalArgumentException extends RuntimeException {
    public JSApplicationIllegalArgumentException(String detailMessage) {
        super(detailMessage);
    }

    public JSApplicationIllegalArgumentException(String detailMessage, Throwable t) {
        super(detailMessage, t);
    }
}
