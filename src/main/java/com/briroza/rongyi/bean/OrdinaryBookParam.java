/*
 * Request holder for a booking: doctor, scheduling slot, disease type, three region ids and
 * isUseIntegral. Each value is set one by one before the body is written. Every value is a String,
 * so numbers and flags go out as quoted text.
 */
package com.briroza.rongyi.bean;

/**
 * ORDINARYBOOK request body, written by fastjson through the getters.
 */
public class OrdinaryBookParam {
    private String doctorId;
    private String schedulingId;
    private String diseaseType;
    /**
     * provinceId, cityId and areaId describe one region from broad to narrow. By default fastjson
     * leaves out null fields, so a setter left uncalled makes that key absent from the body.
     */
    private String provinceId;
    private String cityId;
    private String areaId;
    /**
     * Text rather than boolean, so the flag goes out as a quoted string.
     */
    private String isUseIntegral;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getSchedulingId() {
        return schedulingId;
    }

    public void setSchedulingId(String schedulingId) {
        this.schedulingId = schedulingId;
    }

    public String getDiseaseType() {
        return diseaseType;
    }

    public void setDiseaseType(String diseaseType) {
        this.diseaseType = diseaseType;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getIsUseIntegral() {
        return isUseIntegral;
    }

    public void setIsUseIntegral(String isUseIntegral) {
        this.isUseIntegral = isUseIntegral;
    }
}
