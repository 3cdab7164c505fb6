package com.daldetec.loan.ESB;

class IgnoredErrorRunnable implements Runnable {

    final RequestManager client;
    final String url;

    IgnoredErrorRunnable(RequestManager client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void run() {
        this.client.logger.log("url-error-ignored", this.url);
    }
}
