package com.briroza.rongyi.bean;

import java.io.Serializable;

/**
 * One disease (entity) the user keeps records for, with its first diagnosis and prescription
 * times; a tab of My Records.
 */
public class CaseTypeBean implements Serializable {
    private String entity;
    private String entityName;
    /**
     * Both times are kept as the server's strings; nothing here parses them, so any format passes
     * through unchanged.
     */
    private String diagnosisTime;
    private String prescriptionTime;

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getDiagnosisTime() {
        return diagnosisTime;
    }

    public void setDiagnosisTime(String diagnosisTime) {
        this.diagnosisTime = diagnosisTime;
    }

    public String getPrescriptionTime() {
        return prescriptionTime;
    }

    public void setPrescriptionTime(String prescriptionTime) {
        this.prescriptionTime = prescriptionTime;
    }
}
