/*
 * Holds one record of text fields plus a list of nested drug rows, with plain getters and setters
 * and a toString that prints every field. Both classes implement Serializable, so a whole record,
 * drug rows included, can pass through Java serialization. No method validates, converts or copies
 * anything, so values come back exactly as they were set.
 */
package com.briroza.rongyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Every field is a String except drugList. Numeric-looking values must be parsed by callers, and
 * unset fields read as null.
 */
public class AppealDetail implements Serializable{

    private String type;
    private String orderId;
    private String medicaRecordId;
    private String chiefComplaint;
    private String historyOfPresentIllness;
    private String pastHistory;
    private String maritalStatus;
    private String allergies;
    private String mrHistory;
    private String familyHistory;
    private String others;
    private String diagnosis;
    private String treatmentAdvice;
    private String treatmentAdviceOther;
    private String isKaiyao;
    private String roomId;
    private String doctorName;
    private String hospitalName;
    private String officeName;
    private String doctorHeadImg;
    private String doctorDegree;
    private String bookingOrderId;

    /**
     * Kept by reference: getDrugList returns the same list that was set, so changes made to it
     * show up in this object. For serialization the list's own class must be serializable, as
     * ArrayList is.
     */
    private List<DrugListBean> drugList;

    /**
     * Accessors read and write fields directly with no null handling. Setters accept any value,
     * including null and empty strings.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMedicaRecordId() {
        return medicaRecordId;
    }

    public void setMedicaRecordId(String medicaRecordId) {
        this.medicaRecordId = medicaRecordId;
    }

    public String getChiefComplaint() {
        return chiefComplaint;
    }

    public void setChiefComplaint(String chiefComplaint) {
        this.chiefComplaint = chiefComplaint;
    }

    public String getHistoryOfPresentIllness() {
        return historyOfPresentIllness;
    }

    public void setHistoryOfPresentIllness(String historyOfPresentIllness) {
        this.historyOfPresentIllness = historyOfPresentIllness;
    }

    public String getPastHistory() {
        return pastHistory;
    }

    public void setPastHistory(String pastHistory) {
        this.pastHistory = pastHistory;
    }

    public String getAllergies() {
        return allergies;
    }

    public void setAllergies(String allergies) {
        this.allergies = allergies;
    }

    public String getMrHistory() {
        return mrHistory;
    }

    public void setMrHistory(String mrHistory) {
        this.mrHistory = mrHistory;
    }

    public String getFamilyHistory() {
        return familyHistory;
    }

    public void setFamilyHistory(String familyHistory) {
        this.familyHistory = familyHistory;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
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

    public String getTreatmentAdviceOther() {
        return treatmentAdviceOther;
    }

    public void setTreatmentAdviceOther(String treatmentAdviceOther) {
        this.treatmentAdviceOther = treatmentAdviceOther;
    }

    public String getIsKaiyao() {
        return isKaiyao;
    }

    public void setIsKaiyao(String isKaiyao) {
        this.isKaiyao = isKaiyao;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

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

    public String getDoctorHeadImg() {
        return doctorHeadImg;
    }

    public void setDoctorHeadImg(String doctorHeadImg) {
        this.doctorHeadImg = doctorHeadImg;
    }

    public String getDoctorDegree() {
        return doctorDegree;
    }

    public void setDoctorDegree(String doctorDegree) {
        this.doctorDegree = doctorDegree;
    }

    public String getBookingOrderId() {
        return bookingOrderId;
    }

    public void setBookingOrderId(String bookingOrderId) {
        this.bookingOrderId = bookingOrderId;
    }

    public List<DrugListBean> getDrugList() {
        return drugList;
    }

    public void setDrugList(List<DrugListBean> drugList) {
        this.drugList = drugList;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    /**
     * Builds one line listing all 23 fields in declaration order. A null String prints inside
     * quotes, so type set to "1" and others left null give type='1' and others='null', which looks
     * the same as the literal text null. drugList prints through the list's own toString.
     * DrugListBean has no toString override, so each row shows as its class name and hash code.
     */
    @Override public String toString() {
        return "AppealDetail{" +
                "type='" + type + '\'' +
                ", orderId='" + orderId + '\'' +
                ", medicaRecordId='" + medicaRecordId + '\'' +
                ", chiefComplaint='" + chiefComplaint + '\'' +
                ", historyOfPresentIllness='" + historyOfPresentIllness + '\'' +
                ", pastHistory='" + pastHistory + '\'' +
                ", maritalStatus='" + maritalStatus + '\'' +
                ", allergies='" + allergies + '\'' +
                ", mrHistory='" + mrHistory + '\'' +
                ", familyHistory='" + familyHistory + '\'' +
                ", others='" + others + '\'' +
                ", diagnosis='" + diagnosis + '\'' +
                ", treatmentAdvice='" + treatmentAdvice + '\'' +
                ", treatmentAdviceOther='" + treatmentAdviceOther + '\'' +
                ", isKaiyao='" + isKaiyao + '\'' +
                ", roomId='" + roomId + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", officeName='" + officeName + '\'' +
                ", doctorHeadImg='" + doctorHeadImg + '\'' +
                ", doctorDegree='" + doctorDegree + '\'' +
                ", bookingOrderId='" + bookingOrderId + '\'' +
                ", drugList=" + drugList +
                '}';
    }

    /**
     * Static, so rows can be built without an outer AppealDetail. It implements Serializable
     * because serializing drugList serializes each element.
     */
    public static class DrugListBean implements Serializable{
        private String drugSpecifications;
        private String tradeName;
        private String chargeUnit;
        /**
         * days, frequencyNum and frequencyDay are stored as text, so any arithmetic with them
         * needs parsing by the caller, and a non-numeric value would make that parse fail.
         */
        private String days;
        private String frequencyNum;
        private String frequencyDay;
        private String dosage;
        private String administration;
        /**
         * priceFull is text as well; no number format is enforced here.
         */
        private String priceFull;
        /**
         * Separate from the outer treatmentAdvice field. Each drug row carries its own value, and
         * setting one leaves the other unchanged.
         */
        private String treatmentAdvice;
        /**
         * 通用名
         */
        private String genericName;

        public String getGenericName() {
            return genericName;
        }

        public void setGenericName(String genericName) {
            this.genericName = genericName;
        }

        public String getDrugSpecifications() {
            return drugSpecifications;
        }

        public void setDrugSpecifications(String drugSpecifications) {
            this.drugSpecifications = drugSpecifications;
        }

        public String getTradeName() {
            return tradeName;
        }

        public void setTradeName(String tradeName) {
            this.tradeName = tradeName;
        }

        public String getChargeUnit() {
            return chargeUnit;
        }

        public void setChargeUnit(String chargeUnit) {
            this.chargeUnit = chargeUnit;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getFrequencyNum() {
            return frequencyNum;
        }

        public void setFrequencyNum(String frequencyNum) {
            this.frequencyNum = frequencyNum;
        }

        public String getFrequencyDay() {
            return frequencyDay;
        }

        public void setFrequencyDay(String frequencyDay) {
            this.frequencyDay = frequencyDay;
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

        public String getPriceFull() {
            return priceFull;
        }

        public void setPriceFull(String priceFull) {
            this.priceFull = priceFull;
        }

        public String getTreatmentAdvice() {
            return treatmentAdvice;
        }

        public void setTreatmentAdvice(String treatmentAdvice) {
            this.treatmentAdvice = treatmentAdvice;
        }
    }
}
