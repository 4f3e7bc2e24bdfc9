/*
 * Serializable holder used in two roles. The visit fields and the drug fields sit side by side in
 * one class. Nothing in the object marks which role it plays, so a reader must know that from
 * where the object came. Every getter and setter reads or writes exactly one field, with no
 * checks. Fields of the group not used in a given role stay null after parsing unless the JSON
 * supplies them.
 */
package com.briroza.rongyi.bean;

import java.io.Serializable;

/**
 * A system (doctor-written) record: as CaseDetailBean.ryMedicalRecord it carries the visit
 * (doctor, hospital, complaint, diagnosis, advice); as an item of ryPrescription or of a record's
 * drugs it carries one prescribed drug.
 */
public class MedicalSysDetailBean implements Serializable {
    /**
     * Visit group: the writing doctor, hospital, office, date, complaint, diagnosis and advice.
     */
    private String doctorName;
    private String hospitalName;
    private String officeName;
    /**
     * The date is kept as unparsed text, so ordering or comparing dates needs parsing by the
     * reader.
     */
    private String createDate;
    private String chiefComplaint;
    private String diagnosis;
    private String treatmentAdvice;

    /**
     * Drug group: generic and trade names, specification, dosage, administration and days for one
     * prescribed drug.
     */
    private String genericName;
    private String tradeName;
    private String drugSpecifications;
    private String dosage;
    private String administration;
    /**
     * days is text, not a number, so any arithmetic on it needs a parse first and must handle null
     * or non-numeric text.
     */
    private String days;

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getChiefComplaint() {
        return chiefComplaint;
    }

    public void setChiefComplaint(String chiefComplaint) {
        this.chiefComplaint = chiefComplaint;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getTreatmentAdvice() {
        return treatmentAdvice;
    }

    public void setTreatmentAdvice(String treatmentAdvice) {
        this.treatmentAdvice = treatmentAdvice;
    }

    public String getGenericName() {
        return genericName;
    }

    public void setGenericName(String genericName) {
        this.genericName = genericName;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getDrugSpecifications() {
        return drugSpecifications;
    }

    public void setDrugSpecifications(String drugSpecifications) {
        this.drugSpecifications = drugSpecifications;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getAdministration() {
        return administration;
    }

    public void setAdministration(String administration) {
        this.administration = administration;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
