/*
 * Wraps a single nested record of policy data, with plain fields reached through getters and
 * setters that do no checks or conversions. Both the outer class and the nested class implement
 * Serializable, so the whole object graph can go through Java serialization.
 */
package com.briroza.rongyi.bean;

import java.io.Serializable;

/**
 * Serializing this object works only because the nested type implements Serializable too. A field
 * of a non-serializable type would make writing it throw NotSerializableException.
 */
public class AccountBalanceObject implements Serializable{


    /**
     * Null until it is set, so callers reading nested fields must check it first.
     */
    private PolicyPledgeBean policyPledge;

    public PolicyPledgeBean getPolicyPledge() {
        return policyPledge;
    }

    public void setPolicyPledge(PolicyPledgeBean policyPledge) {
        this.policyPledge = policyPledge;
    }

    /**
     * Static, so instances carry no hidden reference to an outer object and can be created by
     * no-argument reflection, as bean-mapping libraries do.
     */
    public static class PolicyPledgeBean implements Serializable{

        private String id;
        private String patientId;
        private String name;
        private String tel;
        private String policyImage;
        private String checkPerson;
        private String status;
        private String reason;
        private String policyCompanyId;
        private String prodName;
        private String policyNo;
        private String policyHolder;
        private String recognizee;
        private String beneficiary;
        private String coverage;
        /**
         * The only non-String field. It reads as 0 when never set, while the String fields read as
         * null.
         */
        private long policyDate;
        private String cashValue;
        private String paymentTerm;
        private String paymentAmount;
        /**
         * surplusAmount and surplusAmountStr are independent: setting one never changes the other,
         * so callers that read both must fill both.
         */
        private String surplusAmount;
        private String patientName;

        private String surplusAmountStr;






        /**
         * Each accessor reads or writes its field directly. Property names derive from these
         * method names, so renaming one changes which key a bean-based JSON mapper fills.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getPolicyImage() {
            return policyImage;
        }

        public void setPolicyImage(String policyImage) {
            this.policyImage = policyImage;
        }

        public String getCheckPerson() {
            return checkPerson;
        }

        public void setCheckPerson(String checkPerson) {
            this.checkPerson = checkPerson;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getPolicyCompanyId() {
            return policyCompanyId;
        }

        public void setPolicyCompanyId(String policyCompanyId) {
            this.policyCompanyId = policyCompanyId;
        }

        public String getProdName() {
            return prodName;
        }

        public void setProdName(String prodName) {
            this.prodName = prodName;
        }

        public String getPolicyNo() {
            return policyNo;
        }

        public void setPolicyNo(String policyNo) {
            this.policyNo = policyNo;
        }

        public String getPolicyHolder() {
            return policyHolder;
        }

        public void setPolicyHolder(String policyHolder) {
            this.policyHolder = policyHolder;
        }

        public String getRecognizee() {
            return recognizee;
        }

        public void setRecognizee(String recognizee) {
            this.recognizee = recognizee;
        }

        public String getBeneficiary() {
            return beneficiary;
        }

        public void setBeneficiary(String beneficiary) {
            this.beneficiary = beneficiary;
        }

        public String getCoverage() {
            return coverage;
        }

        public void setCoverage(String coverage) {
            this.coverage = coverage;
        }

        public long getPolicyDate() {
            return policyDate;
        }

        public void setPolicyDate(long policyDate) {
            this.policyDate = policyDate;
        }

        public String getCashValue() {
            return cashValue;
        }

        public void setCashValue(String cashValue) {
            this.cashValue = cashValue;
        }

        public String getPaymentTerm() {
            return paymentTerm;
        }

        public void setPaymentTerm(String paymentTerm) {
            this.paymentTerm = paymentTerm;
        }

        public String getPaymentAmount() {
            return paymentAmount;
        }

        public void setPaymentAmount(String paymentAmount) {
            this.paymentAmount = paymentAmount;
        }

        public String getSurplusAmount() {
            return surplusAmount;
        }

        public void setSurplusAmount(String surplusAmount) {
            this.surplusAmount = surplusAmount;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public String getSurplusAmountStr() {
            return surplusAmountStr;
        }

        public void setSurplusAmountStr(String surplusAmountStr) {
            this.surplusAmountStr = surplusAmountStr;
        }
    }

}
