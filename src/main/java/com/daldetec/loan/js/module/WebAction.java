/*
 * Page actions for script code: open URLs, finish, show a toast, show or hide a loading dialog,
 * dial a number, and register a function that is called on resume and pause.
 */
package com.daldetec.loan.js.module;

public interface WebAction {
    /**
     * JS访问命名空间
     */
    String NAMESPACE = "WebAction";

    void open(String url);
    void openSelf(String url);
    void openSystem(String url);
    void registerPageStatus(String method);
    void finish();
    void showToast(String message);
    void showLoading();
    void dismissLoading();

    void tel(String phone);
}
