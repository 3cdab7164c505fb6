/*
 * Holds the text for an empty-data page (tip, button label, title) plus a navigation segue that
 * the constructor builds from the numeric type. The constructor stores the fields and then calls
 * init, so the segue matches the type given at construction. A later setType does not rebuild it,
 * and setSegue replaces it outright.
 */
package com.wellatra.loanking.entities;

import com.wellatra.loanking.webview.Model.Segue.BaseSegueParams;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;

public class PageType {

    int type;
    String noDataTips;       //无数据的文字提示
    String noDataBtnText;    //无数据，页面上的按钮文字
    String title;
    /**
     * Starts null but is always replaced in init during construction, so it is non-null unless
     * setSegue passes null.
     */
    GlobalPageSegue segue = null;//跳往下一页的segue

    public PageType(int type, String noDataBtnText, String noDataTips, String title){
        this.type = type;
        this.noDataBtnText = noDataBtnText;
        this.noDataTips = noDataTips;
        this.title = title;
        // init must run after type is assigned, because its switch reads that field.
        init();
    }

    /**
     * Creates a new segue and params object and attaches the params first, then fills them by
     * type. Type 1 targets MDLMainActivity with pid 2. Type 2 targets MDRN with pid 1. Any other
     * value, e.g. 0 or 7, targets MDRN with pid 0. Both MDRN cases set topic MyFourPage.
     */
    private void init(){
        segue =new GlobalPageSegue();
        BaseSegueParams baseSegueParams = new BaseSegueParams();
        segue.setSegue(baseSegueParams);
        switch (type) {
            case 1:
                segue.setDest("MDLMainActivity");
                baseSegueParams.setPid("2");
                break;
            case 2:
                segue.setDest("MDRN");
                baseSegueParams.setPid("1");
                baseSegueParams.setTopic("MyFourPage");
                break;
            default:
                segue.setDest("MDRN");
                baseSegueParams.setPid("0");
                baseSegueParams.setTopic("MyFourPage");
                break;
        }

    }

    public GlobalPageSegue getSegue() {
        return segue;
    }

    public void setSegue(GlobalPageSegue segue) {
        this.segue = segue;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNoDataTips() {
        return noDataTips;
    }

    public void setNoDataTips(String noDataTips) {
        this.noDataTips = noDataTips;
    }

    public String getNoDataBtnText() {
        return noDataBtnText;
    }

    public void setNoDataBtnText(String noDataBtnText) {
        this.noDataBtnText = noDataBtnText;
    }
}
