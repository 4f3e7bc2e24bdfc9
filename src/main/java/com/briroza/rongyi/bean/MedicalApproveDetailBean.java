package com.briroza.rongyi.bean;

/**
 * One uploaded picture of a record with its review state: approvedStatus "1" not passed (see
 * remarks), "2" passed, anything else under review.
 */
public class MedicalApproveDetailBean {
    private String picUrl;
    /**
     * This is text, not a number, so compare it with "1" and "2" as strings. Null matches neither
     * and so counts as under review.
     */
    private String approvedStatus;
    /**
     * This is only meaningful for a picture that did not pass.
     */
    private String remarks;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getApprovedStatus() {
        return approvedStatus;
    }

    public void setApprovedStatus(String approvedStatus) {
        this.approvedStatus = approvedStatus;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
