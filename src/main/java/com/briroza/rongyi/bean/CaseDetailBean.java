/*
 * Groups six fields into one object: five lists and one single MedicalSysDetailBean record, each
 * with a direct getter and setter. Getters return the stored list itself, not a copy, and every
 * field stays null until it is set.
 */
package com.briroza.rongyi.bean;

import java.util.ArrayList;

public class CaseDetailBean{

    /**
     * Four of the lists hold MedicalApproveDetailBean items. ryPrescription instead holds
     * MedicalSysDetailBean, the same type as ryMedicalRecord.
     */
    private ArrayList<MedicalApproveDetailBean> bingZhi;
    private ArrayList<MedicalSysDetailBean> ryPrescription;
    private MedicalSysDetailBean ryMedicalRecord;
    private ArrayList<MedicalApproveDetailBean> chuFang;
    private ArrayList<MedicalApproveDetailBean> huayan;
    private ArrayList<MedicalApproveDetailBean> zhenDuan;


	public ArrayList<MedicalApproveDetailBean> getBingZhi() {
		return bingZhi;
	}

	public void setBingZhi(ArrayList<MedicalApproveDetailBean> bingZhi) {
		this.bingZhi = bingZhi;
	}

	public ArrayList<MedicalSysDetailBean> getRyPrescription() {
		return ryPrescription;
	}

	public void setRyPrescription(ArrayList<MedicalSysDetailBean> ryPrescription) {
		this.ryPrescription = ryPrescription;
	}

	public MedicalSysDetailBean getRyMedicalRecord() {
		return ryMedicalRecord;
	}

	public void setRyMedicalRecord(MedicalSysDetailBean ryMedicalRecord) {
		this.ryMedicalRecord = ryMedicalRecord;
	}

	public ArrayList<MedicalApproveDetailBean> getChuFang() {
		return chuFang;
	}

	public void setChuFang(ArrayList<MedicalApproveDetailBean> chuFang) {
		this.chuFang = chuFang;
	}

	public ArrayList<MedicalApproveDetailBean> getHuayan() {
		return huayan;
	}

	public void setHuayan(ArrayList<MedicalApproveDetailBean> huayan) {
		this.huayan = huayan;
	}

	public ArrayList<MedicalApproveDetailBean> getZhenDuan() {
		return zhenDuan;
	}

	public void setZhenDuan(ArrayList<MedicalApproveDetailBean> zhenDuan) {
		this.zhenDuan = zhenDuan;
	}
}
