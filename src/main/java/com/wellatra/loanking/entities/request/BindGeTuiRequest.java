/*
 * A BaseRequest bean carrying a single device id string through one getter and setter.
 */
package com.wellatra.loanking.entities.request;

public class BindGeTuiRequest extends BaseRequest {
    private String  getuiDeviceid;

    public String getGetuiDeviceid() {
        return getuiDeviceid;
    }

    public void setGetuiDeviceid(String getuiDeviceid) {
        this.getuiDeviceid = getuiDeviceid;
    }
}
