package com.daldetec.loan.listenter;

public interface RequestListener extends ResponseCallback {
}
