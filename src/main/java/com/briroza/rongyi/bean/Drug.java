/*
 * Serializable record of one medicine's catalogue data: identity and audit dates, producer, names
 * and codes, form and specification, pricing, insurance and prescription flags, and image and
 * remark text. It is a plain bean whose getters and setters copy values in and out with no checks.
 * A toString method prints most of the fields. Most values are strings, even prices and amounts,
 * and three flags are primitive booleans that default to false.
 */
package com.briroza.rongyi.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form is tied to the current set of fields,
 * and changing them alters the computed id.
 */
public class Drug implements Serializable {
    /**
     * A String, not a boolean, so it can hold any value the source supplies; nothing in this class
     * checks it.
     */
    private String anonymous ;// 毒麻精放标示
    private String id;// 主键ID
    /**
     * Primitive boolean, so an unset value reads as false, never null. Its accessors are
     * isNewRecord and setNewRecord, with no is-prefix in the setter.
     */
    private boolean isNewRecord;// 是否是新增
    private String remarks;// 备注
    private String createDate;// 创建日期
    private String updateDate;// 更新日期
    private String companyId;// 生产企业ID
    private String companyName;// 生产企业名称
    private String commonName;// 药品通用名
    private String commonCode;// 前端通用编码
    private String productName;// 产品名称
    private String productCode;// 药品编码
    private String standardCode;// 标准码
    private String approvalNo;// 批准文号
    private String manufacturer;// 生产厂
    private String specifications;// 规格表述
    private String dosageForms;// 剂型
    private String unitValuation;// 单位计价
    /**
     * Despite its is-prefix this is a String, not a boolean, so it reads null until set and can
     * hold any text.
     */
    private String isAntisepsis;// 是否是抗菌素
    private String insuranceType;// 医保类型
    /**
     * Primitive boolean defaulting to false, reached through isOtc and setOtc.
     */
    private boolean isOtc;
    private String satMode;// 皮试模式
    private String sadMode;// 皮试说明
    /**
     * Stored as text, so any arithmetic needs parsing by the caller, and the decimal format is
     * kept exactly as given. The same holds for rebate, returnAmount and nationalUniformPrice.
     */
    private String price;// 大包装价格
    /**
     * Read through isNumerical and written through setNumerical; false when never set.
     */
    private boolean isNumerical; // 是否是处方药
    /**
     * Only stored here; nothing in this class links it to any region data.
     */
    private String provinceId; // 省区ID
    private String type; // 类型
    private String inputValue; // 说明
    private String level; // 基药标识
    private String grade; // 品规
    private String unit; // 单位
    /**
     * Kept as a plain string; nothing here checks that it forms a reachable address.
     */
    private String drugImg;// 药品图片地址
    private String rebate;// 回扣（元）
    private String returnAmount; // 返省金额
    private String nationalUniformPrice;//国家集采价

    public String getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public String getApprovalNo() {
        return approvalNo;
    }

    public void setApprovalNo(String approvalNo) {
        this.approvalNo = approvalNo;
    }

    public String getCommonCode() {
        return commonCode;
    }

    public void setCommonCode(String commonCode) {
        this.commonCode = commonCode;
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDosageForms() {
        return dosageForms;
    }

    public void setDosageForms(String dosageForms) {
        this.dosageForms = dosageForms;
    }

    public String getDrugImg() {
        return drugImg;
    }

    public void setDrugImg(String drugImg) {
        this.drugImg = drugImg;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInputValue() {
        return inputValue;
    }

    public void setInputValue(String inputValue) {
        this.inputValue = inputValue;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    /**
     * A String getter despite the is-prefix, so JavaBeans introspection maps it to a property
     * named isAntisepsis. The boolean flags below work differently.
     */
    public String getIsAntisepsis() {
        return isAntisepsis;
    }

    public void setIsAntisepsis(String isAntisepsis) {
        this.isAntisepsis = isAntisepsis;
    }

    /**
     * JavaBeans introspection reads this boolean getter as a property named newRecord, not
     * isNewRecord. This matters to anything that maps properties by accessor name.
     */
    public boolean isNewRecord() {
        return isNewRecord;
    }

    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
    }

    /**
     * Introspection sees this as a property named numerical. The setter likewise drops the
     * is-prefix.
     */
    public boolean isNumerical() {
        return isNumerical;
    }

    public void setNumerical(boolean numerical) {
        isNumerical = numerical;
    }

    /**
     * Introspection sees this as a property named otc, matching setOtc.
     */
    public boolean isOtc() {
        return isOtc;
    }

    public void setOtc(boolean otc) {
        isOtc = otc;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    /**
     * Returns the raw string, or null when never set; no numeric check or rounding takes place.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getReturnAmount() {
        return returnAmount;
    }

    public void setReturnAmount(String returnAmount) {
        this.returnAmount = returnAmount;
    }

    public String getSadMode() {
        return sadMode;
    }

    public void setSadMode(String sadMode) {
        this.sadMode = sadMode;
    }

    public String getSatMode() {
        return satMode;
    }

    public void setSatMode(String satMode) {
        this.satMode = satMode;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getStandardCode() {
        return standardCode;
    }

    public void setStandardCode(String standardCode) {
        this.standardCode = standardCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitValuation() {
        return unitValuation;
    }

    public void setUnitValuation(String unitValuation) {
        this.unitValuation = unitValuation;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * This value is reachable only through its getter and setter, because toString does not print
     * it.
     */
    public String getNationalUniformPrice() {
        return nationalUniformPrice;
    }

    public void setNationalUniformPrice(String nationalUniformPrice) {
        this.nationalUniformPrice = nationalUniformPrice;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation in declaration order, from anonymous through
        // returnAmount. Strings are wrapped in single quotes, booleans are printed bare, and null
        // fields print as the word null. For example, a Drug with only id set to x starts as
        // Drug{anonymous='null', id='x', isNewRecord=false, and so on.
        return "Drug{" +
                "anonymous='" + anonymous + '\'' +
                ", id='" + id + '\'' +
                ", isNewRecord=" + isNewRecord +
                ", remarks='" + remarks + '\'' +
                ", createDate='" + createDate + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", companyId='" + companyId + '\'' +
                ", companyName='" + companyName + '\'' +
                ", commonName='" + commonName + '\'' +
                ", commonCode='" + commonCode + '\'' +
                ", productName='" + productName + '\'' +
                ", productCode='" + productCode + '\'' +
                ", standardCode='" + standardCode + '\'' +
                ", approvalNo='" + approvalNo + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", specifications='" + specifications + '\'' +
                ", dosageForms='" + dosageForms + '\'' +
                ", unitValuation='" + unitValuation + '\'' +
                ", isAntisepsis='" + isAntisepsis + '\'' +
                ", insuranceType='" + insuranceType + '\'' +
                ", isOtc=" + isOtc +
                ", satMode='" + satMode + '\'' +
                ", sadMode='" + sadMode + '\'' +
                ", price='" + price + '\'' +
                ", isNumerical=" + isNumerical +
                ", provinceId='" + provinceId + '\'' +
                ", type='" + type + '\'' +
                ", inputValue='" + inputValue + '\'' +
                ", level='" + level + '\'' +
                ", grade='" + grade + '\'' +
                ", unit='" + unit + '\'' +
                ", drugImg='" + drugImg + '\'' +
                ", rebate='" + rebate + '\'' +
                ", returnAmount='" + returnAmount + '\'' +
                '}';
    }
}
