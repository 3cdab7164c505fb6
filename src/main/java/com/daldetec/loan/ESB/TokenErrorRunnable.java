/*
 * Defers session expiry: running it calls the client's handleSessionExpired with the context
 * captured at construction.
 */
package com.daldetec.loan.ESB;

import android.content.Context;

class TokenErrorRunnable implements Runnable {

    final RequestManager client;
    final Context context;

    TokenErrorRunnable(RequestManager client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public void run() {
        this.client.handleSessionExpired(this.context);
    }
}
