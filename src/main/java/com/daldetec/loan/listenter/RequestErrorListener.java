package com.daldetec.loan.listenter;

public interface RequestErrorListener extends ErrorCallback {
}
