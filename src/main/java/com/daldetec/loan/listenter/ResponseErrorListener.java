package com.daldetec.loan.listenter;

public interface ResponseErrorListener extends ErrorCallback {
}
