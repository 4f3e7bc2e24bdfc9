package com.briroza.rongyi.bean;

import java.util.List;

/**
 * One record in a disease's list. fromSource "0" is a system record (written by a doctor, with
 * its drugs); other records are uploaded by the user and reviewed: approvedStatus "1" not passed,
 * "2" passed, anything else under review.
 */
public class MedicalRecordBean {
    private String id;
    /**
     * This is compared as text. Null, or any value other than "0", counts as a user upload.
     */
    private String fromSource;
    /**
     * This only matters for user uploads, because system records are not reviewed.
     */
    private String approvedStatus;
    private String patientName;
    private String entityName;
    private String createDate;
    /**
     * This may be null. It reuses MedicalSysDetailBean, and here only the drug fields of each item
     * are filled.
     */
    private List<MedicalSysDetailBean> drugs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromSource() {
        return fromSource;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public String getApprovedStatus() {
        return approvedStatus;
    }

    public void setApprovedStatus(String approvedStatus) {
        this.approvedStatus = approvedStatus;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<MedicalSysDetailBean> getDrugs() {
        return drugs;
    }

    public void setDrugs(List<MedicalSysDetailBean> drugs) {
        this.drugs = drugs;
    }
}
