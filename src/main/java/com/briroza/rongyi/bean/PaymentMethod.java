/*
 * Holder for one payment option: code, name, remarks text, a default mark and a balance note. It
 * has no logic.
 */
package com.briroza.rongyi.bean;

/**
 * 支付方式：typeCode 0 支付宝 1 微信 2 银联 3 招行 99 余额；remarks 为 Ping++ 渠道；balance 为余额说明
 */
public class PaymentMethod {
    private int typeCode;
    private String typeName;
    private String remarks;
    /**
     * The accessors are isDefault() and setDefault(), so JavaBean-based writers name this property
     * "default", not "isDefault".
     */
    private boolean isDefault;
    private String balance;

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

}
