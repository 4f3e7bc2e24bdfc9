/*
 * Mutable holder of string values for a consultation's attached files and two first-visit times.
 * Values go in and out only through plain getters and setters, with no validation, defaults or
 * conversion.
 */
package com.briroza.rongyi.bean;

/**
 * Every field starts as null and stays null until its setter runs. The two times are kept as
 * strings, so their format is whatever the caller supplies.
 */
public class ConsultingFilesParam{
    private String entity;
    private String bingzhiUrl;//病历
    private String zhenduanUrl;//诊断证明
    private String chufangUrl;//处方单
    private String huayandanUrl;//化验单
    private String firstDiagnosisTime;//初诊时间
    private String firstPrescriptionTime;//初开药时间

    /**
     * Each getter returns the stored reference unchanged, so a caller sees null for any value that
     * was never set.
     */
    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public String getBingzhiUrl() {
        return bingzhiUrl;
    }

    public void setBingzhiUrl(String bingzhiUrl) {
        this.bingzhiUrl = bingzhiUrl;
    }

    public String getZhenduanUrl() {
        return zhenduanUrl;
    }

    public void setZhenduanUrl(String zhenduanUrl) {
        this.zhenduanUrl = zhenduanUrl;
    }

    public String getChufangUrl() {
        return chufangUrl;
    }

    public void setChufangUrl(String chufangUrl) {
        this.chufangUrl = chufangUrl;
    }

    public String getHuayandanUrl() {
        return huayandanUrl;
    }

    public void setHuayandanUrl(String huayandanUrl) {
        this.huayandanUrl = huayandanUrl;
    }

	public String getFirstDiagnosisTime() {
		return firstDiagnosisTime;
	}

	public void setFirstDiagnosisTime(String firstDiagnosisTime) {
		this.firstDiagnosisTime = firstDiagnosisTime;
	}

	public String getFirstPrescriptionTime() {
		return firstPrescriptionTime;
	}

	public void setFirstPrescriptionTime(String firstPrescriptionTime) {
		this.firstPrescriptionTime = firstPrescriptionTime;
	}
    
}
