package com.wellatra.loanking.webview;

/**
 * 征信/运营商H5页面的数据收集：网页源码分段回传、键盘监听开始
 */
public class CreditDoManager {

    private static CreditDoManager instance = null;

    /**
     * 正在接收的网页源码
     */
    private StringBuilder receivingSource = new StringBuilder();
    /**
     * 最近一次接收完整的网页源码
     */
    private String htmlSource = null;
    /**
     * H5是否已开始键盘监听
     */
    private boolean keyStart = false;

    private CreditDoManager() {
    }

    public static synchronized CreditDoManager getInstance() {
        if (instance == null) {
            instance = new CreditDoManager();
        }
        return instance;
    }

    /**
     * 接收网页源码片段
     *
     * @param source   源码片段
     * @param finished 是否为最后一段
     */
    public synchronized void setHtmlSource(String source, boolean finished) {
        if (source != null) {
            receivingSource.append(source);
        }
        if (finished) {
            htmlSource = receivingSource.toString();
            receivingSource = new StringBuilder();
        }
    }

    public synchronized void setKeyStart(boolean keyStart) {
        this.keyStart = keyStart;
    }
}
