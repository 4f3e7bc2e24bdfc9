/*
 * Holds the patient record as plain string fields plus one nested address object, with a getter
 * and setter for each field and no checks or defaults. Implementing Serializable lets an instance
 * go through Java serialization, for example inside an Intent or Bundle; that only works because
 * the nested PatientAddress is Serializable too. Status-like values stay strings, so callers
 * compare text: MainFragment treats an approvedStatus of "2" as passed and shows the
 * name-authentication dialog for any other value.
 */
package com.briroza.rongyi.bean;

import java.io.Serializable;

/**
 * The logged-in patient as the server gives it (GET_PATIENT_INFO's value); saved as JSON.
 */
public class User implements Serializable {
	private String id;
	private String name;
	private String phone;
	private String gender;
	private String birthday;
	private String headPic;
	private String idCardNum;
	private String idCardPic;
	private String idCardPicTails;
	private String isOneself;
	private String approvedStatus;
	private String approvedRemark;
	private String policyStatus;
	private String payPwd;
	private String patientSurplusAmount;
	private String agrNo;
	/**
	 * Starts as null, like every field here, and nothing in this class creates it, so readers
	 * check it before calling getArea or getAddress.
	 */
	private PatientAddress patientAddress;

	/**
	 * Every accessor below reads or writes its field directly, with no validation, trimming or
	 * change notification.
	 */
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
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getHeadPic() {
		return headPic;
	}
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
	public String getIdCardNum() {
		return idCardNum;
	}
	public void setIdCardNum(String idCardNum) {
		this.idCardNum = idCardNum;
	}
	public String getIdCardPic() {
		return idCardPic;
	}
	public void setIdCardPic(String idCardPic) {
		this.idCardPic = idCardPic;
	}
	public String getIdCardPicTails() {
		return idCardPicTails;
	}
	public void setIdCardPicTails(String idCardPicTails) {
		this.idCardPicTails = idCardPicTails;
	}
	public String getIsOneself() {
		return isOneself;
	}
	public void setIsOneself(String isOneself) {
		this.isOneself = isOneself;
	}
	public String getApprovedStatus() {
		return approvedStatus;
	}
	public void setApprovedStatus(String approvedStatus) {
		this.approvedStatus = approvedStatus;
	}
	public String getApprovedRemark() {
		return approvedRemark;
	}
	public void setApprovedRemark(String approvedRemark) {
		this.approvedRemark = approvedRemark;
	}
	public String getPolicyStatus() {
		return policyStatus;
	}
	public void setPolicyStatus(String policyStatus) {
		this.policyStatus = policyStatus;
	}
	public String getPayPwd() {
		return payPwd;
	}
	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}
	public String getPatientSurplusAmount() {
		return patientSurplusAmount;
	}
	public void setPatientSurplusAmount(String patientSurplusAmount) {
		this.patientSurplusAmount = patientSurplusAmount;
	}
	public String getAgrNo() {
		return agrNo;
	}
	public void setAgrNo(String agrNo) {
		this.agrNo = agrNo;
	}
	public PatientAddress getPatientAddress() {
		return patientAddress;
	}
	public void setPatientAddress(PatientAddress patientAddress) {
		this.patientAddress = patientAddress;
	}

	/**
	 * The patient's delivery address; area is its district code.
	 */
	public static class PatientAddress implements Serializable {
		/**
		 * Both fields are plain strings with no format check; keeping the district code as text
		 * means leading zeros are not lost.
		 */
		private String area;
		private String address;
		public String getArea() {
			return area;
		}
		public void setArea(String area) {
			this.area = area;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
	}
}
