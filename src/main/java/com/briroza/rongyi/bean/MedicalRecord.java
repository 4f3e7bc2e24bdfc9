/*
 * Serializable summary of one disease entry: its code and name, three counts of records by audit
 * state, and the first diagnosis and first prescription dates kept as strings. Values pass through
 * plain getters and setters, and toString prints them all.
 */
package com.briroza.rongyi.bean;

import java.io.Serializable;

public class MedicalRecord implements Serializable {

    private String disease;
    private String diseaseName;
    /**
     * These primitive int counters default to 0 when unset, so zero cannot be told apart from a
     * missing value. Nothing here checks that they are non-negative or sums them.
     */
    private int notAudited;        //未审核
    private int auditedNotPass;    //审核不通过
    private int auditedPass;       //审核通过
    /**
     * Dates are plain strings, so ordering or comparing them depends on whatever format the caller
     * stores.
     */
    private String firstDiagnosisDate;
    private String firstPrescriptionDate;

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public int getNotAudited() {
        return notAudited;
    }

    public void setNotAudited(int notAudited) {
        this.notAudited = notAudited;
    }

    public int getAuditedNotPass() {
        return auditedNotPass;
    }

    public void setAuditedNotPass(int auditedNotPass) {
        this.auditedNotPass = auditedNotPass;
    }

    public int getAuditedPass() {
        return auditedPass;
    }

    public void setAuditedPass(int auditedPass) {
        this.auditedPass = auditedPass;
    }

    public String getFirstDiagnosisDate() {
        return firstDiagnosisDate;
    }

    public void setFirstDiagnosisDate(String firstDiagnosisDate) {
        this.firstDiagnosisDate = firstDiagnosisDate;
    }

    public String getFirstPrescriptionDate() {
        return firstPrescriptionDate;
    }

    public void setFirstPrescriptionDate(String firstPrescriptionDate) {
        this.firstPrescriptionDate = firstPrescriptionDate;
    }

    @Override
    public String toString() {
        // Starts with auditedNotPass rather than following declaration order, then prints every
        // other field. Strings are quoted and null ones print as 'null', so an unnamed entry shows
        // diseaseName='null'.
        return "MedicalRecord{" +
                "auditedNotPass=" + auditedNotPass +
                ", disease='" + disease + '\'' +
                ", diseaseName='" + diseaseName + '\'' +
                ", notAudited=" + notAudited +
                ", auditedPass=" + auditedPass +
                ", firstDiagnosisDate='" + firstDiagnosisDate + '\'' +
                ", firstPrescriptionDate='" + firstPrescriptionDate + '\'' +
                '}';
    }
}
