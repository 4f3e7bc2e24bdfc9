/*
 * Read-only holder for the record fields a message brings: history, diagnosis, advice and a drug
 * list. The list's item type is AppealDetail.DrugListBean, so its items match AppealDetail's own
 * drug type without conversion.
 */
package com.briroza.rongyi.bean;

import java.util.List;

/**
 * The medical record a message carries (subtypes 12 and 20), copied into an AppealDetail when
 * the message is opened.
 */
public class MessageParam {

    /**
     * None of these fields has a setter, so they are filled only by reflection, as Gson does when
     * parsing.
     */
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
    /**
     * This is null when the JSON has no drugs array, and the getter passes that null on.
     */
    private List<AppealDetail.DrugListBean> drugs;

    public String getChiefComplaint() {
        return chiefComplaint;
    }

    public String getHistoryOfPresentIllness() {
        return historyOfPresentIllness;
    }

    public String getPastHistory() {
        return pastHistory;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getAllergies() {
        return allergies;
    }

    public String getMrHistory() {
        return mrHistory;
    }

    public String getFamilyHistory() {
        return familyHistory;
    }

    public String getOthers() {
        return others;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getTreatmentAdvice() {
        return treatmentAdvice;
    }

    public String getTreatmentAdviceOther() {
        return treatmentAdviceOther;
    }

    public List<AppealDetail.DrugListBean> getDrugs() {
        return drugs;
    }
}
