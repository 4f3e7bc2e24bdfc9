/*
 * Holds location ids down to the area, the disease entity, whether points are used, and an
 * optional list of drugs; fastjson serializes it through its getters. All values are strings, so
 * the points flag goes out as a string, not a JSON boolean. The outer class is not Serializable
 * but DrugsBean is, so a drug entry can travel in an Intent extra on its own while the whole
 * request cannot.
 */
package com.briroza.rongyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * CONVENIENCEBOOK request body (quick inquiry), written by fastjson through the getters; drugs are
 * the ones picked in the drug search, if any.
 */
public class ConvenienceBookParam {
    private String provinceId;
    private String cityId;
    private String areaId;
    private String entity;
    /**
     * The getter is getIsUseIntegral, so fastjson names the key "isUseIntegral" and keeps the "is"
     * prefix, because the field is a String and not a boolean.
     */
    private String isUseIntegral;
    /**
     * Left null when no drug was picked; by default fastjson leaves out null fields, so the key is
     * then absent rather than an empty array.
     */
    private List<DrugsBean> drugs;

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

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public String getIsUseIntegral() {
        return isUseIntegral;
    }

    public void setIsUseIntegral(String isUseIntegral) {
        this.isUseIntegral = isUseIntegral;
    }

    public List<DrugsBean> getDrugs() {
        return drugs;
    }

    public void setDrugs(List<DrugsBean> drugs) {
        this.drugs = drugs;
    }

    /**
     * A static nested class, so it can be created and serialized without an outer instance; every
     * field is a string, including the two price values.
     */
    public static class DrugsBean implements Serializable {
        private String tradeName;
        private String drugSpecifications;
        private String genericName;
        private String standardCode;
        private String unitValuation;
        private String nationalUniformPrice;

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

        public String getGenericName() {
            return genericName;
        }

        public void setGenericName(String genericName) {
            this.genericName = genericName;
        }

        public String getStandardCode() {
            return standardCode;
        }

        public void setStandardCode(String standardCode) {
            this.standardCode = standardCode;
        }

        public String getUnitValuation() {
            return unitValuation;
        }

        public void setUnitValuation(String unitValuation) {
            this.unitValuation = unitValuation;
        }

        public String getNationalUniformPrice() {
            return nationalUniformPrice;
        }

        public void setNationalUniformPrice(String nationalUniformPrice) {
            this.nationalUniformPrice = nationalUniformPrice;
        }
    }
}
