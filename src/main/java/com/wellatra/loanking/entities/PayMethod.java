/*
 * Holds one payment option: server-side strings such as id, type code, bank details and amount,
 * plus a local icon resource id. A few helpers derive flags from the type code and the last-bank
 * marker, and format the bank amount for display.
 */
package com.wellatra.loanking.entities;

import com.wellatra.loanking.utils.MathUtil;

public class PayMethod extends BaseEntities {
    private String id;
    /**
     * Marked transient, so default Java serialization skips it; it is set only through the
     * constructors or setResId.
     */
    private transient int resId;
    private String name;
    private String pc_type;
    private String is_wmpay;
    private String pro_id;
    private String bank_type; //卡种类型
    private String phone;
    private String wid;//用户的wid
    private String return_mode;
    private String lastbankid;
    private String bank_amount;
    private String bank_id;
    private String pc_name;
    private String order_type;
    /**
     * Primitive int, so it reads 0 until setGlobal_pay is called.
     */
    private int global_pay;

    public PayMethod() {
    }

    /**
     * Builds a locally defined option from an icon and a label; every other field stays null and
     * global_pay stays 0.
     */
    public PayMethod(int recourseId, String name) {
        this.resId = recourseId;
        this.name = name;
    }

    /**
     * Same as the two-argument constructor but also sets the type code that isAliPayType and
     * isNewweiPayType compare.
     */
    public PayMethod(int recourseId, String name, String type) {
        this.resId = recourseId;
        this.name = name;
        this.pc_type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int recourseId) {
        this.resId = recourseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPc_type() {
        return pc_type;
    }

    public void setPc_type(String pc_type) {
        this.pc_type = pc_type;
    }

    public String getIs_wmpay() {
        return is_wmpay;
    }

    public void setIs_wmpay(String is_wmpay) {
        this.is_wmpay = is_wmpay;
    }

    public String getPro_id() {
        return pro_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String getBank_type() {
        return bank_type;
    }

    public void setBank_type(String bank_type) {
        this.bank_type = bank_type;
    }

    public String getPhone() {
        return phone;
    }

    public int getGlobal_pay() {
        return global_pay;
    }

    public void setGlobal_pay(int global_pay) {
        this.global_pay = global_pay;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getReturn_mode() {
        return return_mode;
    }

    public void setReturn_mode(String return_mode) {
        this.return_mode = return_mode;
    }

    public String getLastbankid() {
        return lastbankid;
    }

    public void setLastbankid(String lastbankid) {
        this.lastbankid = lastbankid;
    }

    public String getBank_amount() {
        return bank_amount;
    }

    public void setBank_amount(String bank_amount) {
        this.bank_amount = bank_amount;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getPc_name() {
        return pc_name;
    }

    public void setPc_name(String pc_name) {
        this.pc_name = pc_name;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public boolean isNewweiPayType(){
        // Exact, case-sensitive match; a null pc_type gives false, not an exception.
        return "newweipay".equals(pc_type);
    }

    public boolean isAliPayType(){
        return "alipay".equals(pc_type);
    }

    /**
     * True only when lastbankid is exactly "1" and the type is neither alipay nor newweipay. For
     * example, lastbankid "1" with pc_type "alipay" gives false, and lastbankid "1" with pc_type
     * "bank" gives true.
     */
    public boolean isLastBank(){
        return "1".equals(lastbankid) && !isAliPayType() && !isNewweiPayType();
    }

    public String getFormatBankAmount(){
        // Concatenation with an empty string turns whatever MathUtil.with2DEC returns into a
        // String.
        return ""+ MathUtil.with2DEC(bank_amount);
    }

}
