/*
 * Reissues a failed request after the session has been restored. It bumps the client's failCount,
 * then calls requestWithRetry with everything the listener stored.
 */
package com.daldetec.loan.ESB;

class RetryRunnable implements Runnable {
    final RetryErrorListener owner;

    RetryRunnable(RetryErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.client.failCount.incrementAndGet();
        owner.client.requestWithRetry(owner.context, owner.url, owner.headers, owner.fallbackCallback, owner.callback, owner.timeout);
    }
}
