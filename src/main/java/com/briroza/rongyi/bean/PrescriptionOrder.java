/*
 * Serializable holder for one prescription order. It carries identity and state, drug lines as
 * PrescriptionOrderDrug items, price parts, payment source and type, receiver contacts and a
 * separate agent contact set. Nothing here parses or checks values, and each getter or setter
 * moves one field. Amounts and codes are strings, so comparing or adding them needs a parse or an
 * equals check first.
 */
package com.briroza.rongyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 处方订单：列表与详情中的订单头（价格均为数字文本，payFrom -1 未选/0 线上/1 到店，step 2 为已提交）
 */
public class PrescriptionOrder implements Serializable {
    /**
     * id and orderNum are separate fields, and nothing here relates one to the other.
     */
    private String id;
    private String orderNum;//订单编号
    /**
     * The pattern is fixed-width, so sorting these strings lexically also sorts them by time.
     */
    private String createDate;//yyyy-MM-dd HH:mm:ss
    /**
     * Codes are strings, so test them with equals; for example, "2".equals(getOrderStatus()) for a
     * completed order.
     */
    private String orderStatus;//0 待付款 1 进行中 2 已完成 3 已失效
    private String step;//2 已提交
    /**
     * No code list exists here for deliveryType; it is passed through as read.
     */
    private String deliveryType;
    /**
     * Each item holds one drug name with an int count; this is null when the JSON omits the list.
     */
    private List<PrescriptionOrderDrug> prescriptionOrderDrugsList;
    /**
     * As text, "12.50" keeps its decimals exactly. Parsing with BigDecimal rather than double
     * avoids rounding when amounts are summed.
     */
    private String actualPayPrice;//实付款
    private String payPrice;//已付金额
    private String drugPrice;//药品金额
    private String freight;//运费
    private String integralDeduction;//积分抵扣
    /**
     * The codes include "-1", so the check is "-1".equals(getPayFrom()), never a numeric compare
     * on a null.
     */
    private String payFrom;//付款来源
    private String payType;//支付方式
    /**
     * The receiver's name, phone, address and id card form one contact set. The agent fields below
     * form a second set with its own id card number.
     */
    private String name;//收货人
    private String phone;//收货人电话
    private String address;//收货地址
    /**
     * Identity numbers are stored as given, and Java serialization of this object writes them in
     * full.
     */
    private String idCard;//身份证号
    private String agentName;//领取人
    private String agentPhone;//领取人电话
    private String agentIdCard;//领取人身份证号
    /**
     * areaName is kept apart from address, and nothing here joins them.
     */
    private String areaName;//收货区域

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public List<PrescriptionOrderDrug> getPrescriptionOrderDrugsList() {
        return prescriptionOrderDrugsList;
    }

    public void setPrescriptionOrderDrugsList(List<PrescriptionOrderDrug> prescriptionOrderDrugsList) {
        this.prescriptionOrderDrugsList = prescriptionOrderDrugsList;
    }

    public String getActualPayPrice() {
        return actualPayPrice;
    }

    public void setActualPayPrice(String actualPayPrice) {
        this.actualPayPrice = actualPayPrice;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getDrugPrice() {
        return drugPrice;
    }

    public void setDrugPrice(String drugPrice) {
        this.drugPrice = drugPrice;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getIntegralDeduction() {
        return integralDeduction;
    }

    public void setIntegralDeduction(String integralDeduction) {
        this.integralDeduction = integralDeduction;
    }

    public String getPayFrom() {
        return payFrom;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentPhone() {
        return agentPhone;
    }

    public void setAgentPhone(String agentPhone) {
        this.agentPhone = agentPhone;
    }

    public String getAgentIdCard() {
        return agentIdCard;
    }

    public void setAgentIdCard(String agentIdCard) {
        this.agentIdCard = agentIdCard;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

}
