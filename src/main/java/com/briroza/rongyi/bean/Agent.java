/*
 * Serializable pickup-person bean, filled by Gson from the agent list and passed back as an Intent
 * extra, so every field must stay serializable.
 */
package com.briroza.rongyi.bean;

import java.io.Serializable;

/**
 * 领取人（代购人）
 */
public class Agent implements Serializable {
    private String id;
    private String name;
    private String phone;
    /**
     * Shown as the third, detail line of a row in the agent picker.
     */
    private String idCardNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

}
