/*
 * A response bean describing a banner or announcement entry and where tapping it leads. It holds a
 * jump status and type, an H5 URL or a native page name with JSON parameters, plus timestamps,
 * content, a close URL and message text. Every field is private with a plain getter and setter and
 * no logic, so any choice between the jump targets is made by the code that reads it.
 */
package com.wellatra.loanking.entities.response;

import java.util.Date;

public class AnnounceInfoResponce extends BaseResponse {
    private String banner_url;
    /**
     * The numeric fields here are boxed Integer, so an absent value stays null, and unboxing it
     * into an int would throw NullPointerException.
     */
    private Integer jump_status;
    private Integer jump_type;
    private String jump_url;//跳到h5的URL
    private String jump_app_js;//原生APP js的名稱
    /**
     * Held as raw JSON text; nothing in this class parses it.
     */
    private String jump_app_params;//原生APP 跳转时要带的参数(json字符串)
    private Integer jump_id;
    private String source_type;
    private Integer location_type;
    private Integer banner_no;
    /**
     * java.util.Date is mutable and the getter and setter share the same object, so changing a
     * returned Date changes this bean's value.
     */
    private Date create_time;
    private Date update_time;
    private Integer flag;
    /**
     * Despite the Url name, the field is a free String, so whoever reads it must tell HTML content
     * from JSON content.
     */
    private String contentUrl;//内容,Html,Json字符串
    private String closeUrl;//关闭
    private String msg;

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public Integer getJump_status() {
        return jump_status;
    }

    public void setJump_status(Integer jump_status) {
        this.jump_status = jump_status;
    }

    public Integer getJump_type() {
        return jump_type;
    }

    public void setJump_type(Integer jump_type) {
        this.jump_type = jump_type;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getJump_app_js() {
        return jump_app_js;
    }

    public void setJump_app_js(String jump_app_js) {
        this.jump_app_js = jump_app_js;
    }

    public String getJump_app_params() {
        return jump_app_params;
    }

    public void setJump_app_params(String jump_app_params) {
        this.jump_app_params = jump_app_params;
    }

    public Integer getJump_id() {
        return jump_id;
    }

    public void setJump_id(Integer jump_id) {
        this.jump_id = jump_id;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public Integer getLocation_type() {
        return location_type;
    }

    public void setLocation_type(Integer location_type) {
        this.location_type = location_type;
    }

    public Integer getBanner_no() {
        return banner_no;
    }

    public void setBanner_no(Integer banner_no) {
        this.banner_no = banner_no;
    }

    public Date getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }

    public Date getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(Date update_time) {
        this.update_time = update_time;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getCloseUrl() {
        return closeUrl;
    }

    public void setCloseUrl(String closeUrl) {
        this.closeUrl = closeUrl;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
