package com.daldetec.loan.listenter;

public interface ResponseListener extends ResponseCallback {
}
