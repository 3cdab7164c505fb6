/*
 * A CancelRequestFilter whose getTag always returns the string given at construction. It also
 * keeps a reference to the client.
 */
package com.daldetec.loan.ESB;

import android.support.annotation.NonNull;

import com.daldetec.loan.utils.CancelRequestFilter;

class StringProvider extends CancelRequestFilter {

    final RequestManager client;
    final String value;

    StringProvider(RequestManager client, String value) {
        this.client = client;
        this.value = value;
    }

    @NonNull @Override public Object getTag() {
        return value;
    }
}
