package com.briroza.rongyi.bean;

/**
 * The points of the logged-in patient, as GETPATIENTINTEGRAL answers them.
 */
public class ScoreBean {

    /**
     * Points left to use.
     */
    private String surplusNum;

    /**
     * This is text, so parse it before comparing it with a cost. It is null when the answer leaves
     * the key out.
     */
    public String getSurplusNum() {
        return surplusNum;
    }

    public void setSurplusNum(String surplusNum) {
        this.surplusNum = surplusNum;
    }
}
