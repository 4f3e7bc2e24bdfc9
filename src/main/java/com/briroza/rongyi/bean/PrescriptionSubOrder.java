/*
 * Holds one prescription sub-order as a plain serializable data carrier: identifiers, money
 * figures, pharmacy contact details, time values and paired start/end strings, status and payment
 * codes, and the list of drug line items. No method computes or validates anything. Each getter
 * returns its field as stored and each setter overwrites it, so fields can be filled in any order
 * and none depends on another. Most money and time values are kept as strings, while drugPrice is
 * a double. toString flattens almost every field into one line for logging.
 */
package com.briroza.rongyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization succeeds only if the list stored in prescriptionOrderDrugsList is itself
 * serializable; its elements are PrescriptionSubOrderDrug, which implements Serializable.
 */
public class PrescriptionSubOrder implements Serializable {
	/**
	 * 提成
	 */
	private String commission;

	/**
	 * 新增成交订单器械外比例
	 */
	private String totalOrder;

	/**
	 * 平台收益
	 */
	private String platformRevenue;

	/**
	 * 患者实际支付費用
	 */
	private String patientActualPayment;

	/**
	 * 集团返利
	 */
	private String rebateAmount;

	/**
	 * 下单方式
	 */
	private String orderWay;

	/**
	 * 开单时间
	 */
	private String billingTime;

	/**
	 * 实际支付成功公司金额
	 */
	private String actualPaymentCompany;

	/**
	 * 收货时间
	 */
	private String receivingTime;

	/**
	 * 收货时间字符
	 */
	private String receivingTimeStr;

	/**
	 * 处方订单药品数据集合
	 */
	private List<PrescriptionSubOrderDrug> prescriptionOrderDrugsList;

	/**
	 * Exposed through isNewRecord() and setNewRecord(), so JavaBeans naming sees the property as
	 * newRecord, not isNewRecord. It defaults to false.
	 */
	private boolean isNewRecord;
	private String ryPrescriptionOrderId;//处方单id

	private String createDate;
	private String updateDate;
	private String id;
	private String remarks;
	/**
	 * Starts at -1 rather than the int default 0, so an untouched object can be told apart from
	 * one where a real value of 0 was set.
	 */
	private int deliveryType = -1;

	/**
	 * These begin/end pairs, like the other start/end strings below, are stored unparsed. Nothing
	 * here checks their format or that the start precedes the end, so an empty or reversed range
	 * passes through unchanged.
	 */
	private String beginUpdateDate;
	private String endUpdateDate;
	/**
	 * Unlike deliveryType, payFrom and subOrderStatus, this int keeps the default 0, so a payType
	 * of 0 cannot be told apart from one never set. payTypeStr is a separate field and is not
	 * derived from it.
	 */
	private int payType;

	private String completionTimeStartStr;//结束时间开始
	private String completionTimeEndStr;//结束时间结束
	private String companyName;
	private String createTimeStr;
	/**
	 * payTime and payTimeStr, like receivingTime and receivingTimeStr, are independent fields.
	 * Setting one leaves the other untouched, so callers must keep them in step themselves.
	 */
	private String payTime;
	private String payTimeStr;
	private String payTypeStr;
	private String beginPayTime;
	private String endPayTime;
	private String createTimeStartStr;
	private String createTimeEndStr;
	private String payTimeStartStr;
	private String payTimeEndStr;

	private String vcode;//验证码
	private String subOrderNum;//子订单号
	private String drugRoomName;//药房名称
	/**
	 * The only price held as a double; the other money fields are strings, so combining them needs
	 * an explicit parse. A double may not hold cents exactly: 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double drugPrice;//药品价格
	/**
	 * Starts at -1 like deliveryType, so a real code of 0 stays distinguishable from an untouched
	 * object.
	 */
	private int payFrom = -1;//付款来源

	/**
	 * The ry-prefixed ids are plain strings; nothing here checks that they refer to existing
	 * records or to each other.
	 */
	private String ryDrugRoomId;//药房id
	private String ryPatientId;//患者id
	private String ryMedicalRecordId;//病例记录id
	/**
	 * Also starts at -1, so -1 here means the setter was never called or was called with -1.
	 */
	private int subOrderStatus = -1;//子订单状态
	private String ryCompanyId;// 公司id
	private String drugRoomTelephone;//药房电话

	private String drugRoomProvince;//药房联系省
	private String drugRoomCity;//药房联系市
	private String drugRoomArea;//药房联系区
	private String drugRoomAddress;//药房联系地址
	/**
	 * freight and expectedFreight are separate strings; neither is computed from the other or from
	 * drugPrice.
	 */
	private String freight;//运费
	private String expectedFreight;//预计运费

	public String getActualPaymentCompany() {
		return actualPaymentCompany;
	}

	public void setActualPaymentCompany(String actualPaymentCompany) {
		this.actualPaymentCompany = actualPaymentCompany;
	}

	public String getBeginPayTime() {
		return beginPayTime;
	}

	public void setBeginPayTime(String beginPayTime) {
		this.beginPayTime = beginPayTime;
	}

	public String getBeginUpdateDate() {
		return beginUpdateDate;
	}

	public void setBeginUpdateDate(String beginUpdateDate) {
		this.beginUpdateDate = beginUpdateDate;
	}

	public String getBillingTime() {
		return billingTime;
	}

	public void setBillingTime(String billingTime) {
		this.billingTime = billingTime;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompletionTimeEndStr() {
		return completionTimeEndStr;
	}

	public void setCompletionTimeEndStr(String completionTimeEndStr) {
		this.completionTimeEndStr = completionTimeEndStr;
	}

	public String getCompletionTimeStartStr() {
		return completionTimeStartStr;
	}

	public void setCompletionTimeStartStr(String completionTimeStartStr) {
		this.completionTimeStartStr = completionTimeStartStr;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateTimeEndStr() {
		return createTimeEndStr;
	}

	public void setCreateTimeEndStr(String createTimeEndStr) {
		this.createTimeEndStr = createTimeEndStr;
	}

	public String getCreateTimeStartStr() {
		return createTimeStartStr;
	}

	public void setCreateTimeStartStr(String createTimeStartStr) {
		this.createTimeStartStr = createTimeStartStr;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	/**
	 * Returns -1 when setDeliveryType was never called.
	 */
	public int getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(int deliveryType) {
		this.deliveryType = deliveryType;
	}

	public double getDrugPrice() {
		return drugPrice;
	}

	public void setDrugPrice(double drugPrice) {
		this.drugPrice = drugPrice;
	}

	public String getDrugRoomAddress() {
		return drugRoomAddress;
	}

	public void setDrugRoomAddress(String drugRoomAddress) {
		this.drugRoomAddress = drugRoomAddress;
	}

	public String getDrugRoomArea() {
		return drugRoomArea;
	}

	public void setDrugRoomArea(String drugRoomArea) {
		this.drugRoomArea = drugRoomArea;
	}

	public String getDrugRoomCity() {
		return drugRoomCity;
	}

	public void setDrugRoomCity(String drugRoomCity) {
		this.drugRoomCity = drugRoomCity;
	}

	public String getDrugRoomName() {
		return drugRoomName;
	}

	public void setDrugRoomName(String drugRoomName) {
		this.drugRoomName = drugRoomName;
	}

	public String getDrugRoomProvince() {
		return drugRoomProvince;
	}

	public void setDrugRoomProvince(String drugRoomProvince) {
		this.drugRoomProvince = drugRoomProvince;
	}

	public String getDrugRoomTelephone() {
		return drugRoomTelephone;
	}

	public void setDrugRoomTelephone(String drugRoomTelephone) {
		this.drugRoomTelephone = drugRoomTelephone;
	}

	public String getEndPayTime() {
		return endPayTime;
	}

	public void setEndPayTime(String endPayTime) {
		this.endPayTime = endPayTime;
	}

	public String getEndUpdateDate() {
		return endUpdateDate;
	}

	public void setEndUpdateDate(String endUpdateDate) {
		this.endUpdateDate = endUpdateDate;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isNewRecord() {
		return isNewRecord;
	}

	public void setNewRecord(boolean newRecord) {
		isNewRecord = newRecord;
	}

	public String getOrderWay() {
		return orderWay;
	}

	public void setOrderWay(String orderWay) {
		this.orderWay = orderWay;
	}

	public String getPatientActualPayment() {
		return patientActualPayment;
	}

	public void setPatientActualPayment(String patientActualPayment) {
		this.patientActualPayment = patientActualPayment;
	}

	public int getPayFrom() {
		return payFrom;
	}

	public void setPayFrom(int payFrom) {
		this.payFrom = payFrom;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getPayTimeEndStr() {
		return payTimeEndStr;
	}

	public void setPayTimeEndStr(String payTimeEndStr) {
		this.payTimeEndStr = payTimeEndStr;
	}

	public String getPayTimeStartStr() {
		return payTimeStartStr;
	}

	public void setPayTimeStartStr(String payTimeStartStr) {
		this.payTimeStartStr = payTimeStartStr;
	}

	public String getPayTimeStr() {
		return payTimeStr;
	}

	public void setPayTimeStr(String payTimeStr) {
		this.payTimeStr = payTimeStr;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getPayTypeStr() {
		return payTypeStr;
	}

	public void setPayTypeStr(String payTypeStr) {
		this.payTypeStr = payTypeStr;
	}

	public String getPlatformRevenue() {
		return platformRevenue;
	}

	public void setPlatformRevenue(String platformRevenue) {
		this.platformRevenue = platformRevenue;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing items through the result
	 * changes this order's contents. It is null until a list is set.
	 */
	public List<PrescriptionSubOrderDrug> getPrescriptionOrderDrugsList() {
		return prescriptionOrderDrugsList;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * here too.
	 */
	public void setPrescriptionOrderDrugsList(List<PrescriptionSubOrderDrug> prescriptionOrderDrugsList) {
		this.prescriptionOrderDrugsList = prescriptionOrderDrugsList;
	}

	public String getRebateAmount() {
		return rebateAmount;
	}

	public void setRebateAmount(String rebateAmount) {
		this.rebateAmount = rebateAmount;
	}

	public String getReceivingTime() {
		return receivingTime;
	}

	public void setReceivingTime(String receivingTime) {
		this.receivingTime = receivingTime;
	}

	public String getReceivingTimeStr() {
		return receivingTimeStr;
	}

	public void setReceivingTimeStr(String receivingTimeStr) {
		this.receivingTimeStr = receivingTimeStr;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getRyCompanyId() {
		return ryCompanyId;
	}

	public void setRyCompanyId(String ryCompanyId) {
		this.ryCompanyId = ryCompanyId;
	}

	public String getRyDrugRoomId() {
		return ryDrugRoomId;
	}

	public void setRyDrugRoomId(String ryDrugRoomId) {
		this.ryDrugRoomId = ryDrugRoomId;
	}

	public String getRyMedicalRecordId() {
		return ryMedicalRecordId;
	}

	public void setRyMedicalRecordId(String ryMedicalRecordId) {
		this.ryMedicalRecordId = ryMedicalRecordId;
	}

	public String getRyPatientId() {
		return ryPatientId;
	}

	public void setRyPatientId(String ryPatientId) {
		this.ryPatientId = ryPatientId;
	}

	public String getRyPrescriptionOrderId() {
		return ryPrescriptionOrderId;
	}

	public void setRyPrescriptionOrderId(String ryPrescriptionOrderId) {
		this.ryPrescriptionOrderId = ryPrescriptionOrderId;
	}

	public String getSubOrderNum() {
		return subOrderNum;
	}

	public void setSubOrderNum(String subOrderNum) {
		this.subOrderNum = subOrderNum;
	}

	public int getSubOrderStatus() {
		return subOrderStatus;
	}

	public void setSubOrderStatus(int subOrderStatus) {
		this.subOrderStatus = subOrderStatus;
	}

	public String getTotalOrder() {
		return totalOrder;
	}

	public void setTotalOrder(String totalOrder) {
		this.totalOrder = totalOrder;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getVcode() {
		return vcode;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public String getExpectedFreight() {
		return expectedFreight;
	}

	public void setExpectedFreight(String expectedFreight) {
		this.expectedFreight = expectedFreight;
	}

	/**
	 * Builds the string by concatenation in a fixed order that differs from declaration order.
	 * String fields are wrapped in single quotes and print null as 'null'. payFrom is quoted too
	 * even though it is an int, giving payFrom='-1' when unset, while freight is printed unquoted.
	 * expectedFreight is not included. The drug list prints through the list's own toString, which
	 * for the usual JDK lists yields [item1, item2] using each PrescriptionSubOrderDrug.toString,
	 * or null when no list was set.
	 */
	@Override
	public String toString() {
		return "PrescriptionSubOrder{" +
				"actualPaymentCompany='" + actualPaymentCompany + '\'' +
				", id='" + id + '\'' +
				", isNewRecord=" + isNewRecord +
				", remarks='" + remarks + '\'' +
				", createDate='" + createDate + '\'' +
				", updateDate='" + updateDate + '\'' +
				", ryPatientId='" + ryPatientId + '\'' +
				", ryMedicalRecordId='" + ryMedicalRecordId + '\'' +
				", ryPrescriptionOrderId='" + ryPrescriptionOrderId + '\'' +
				", ryDrugRoomId='" + ryDrugRoomId + '\'' +
				", drugRoomName='" + drugRoomName + '\'' +
				", deliveryType=" + deliveryType +
				", drugRoomTelephone='" + drugRoomTelephone + '\'' +
				", drugRoomProvince='" + drugRoomProvince + '\'' +
				", drugRoomCity='" + drugRoomCity + '\'' +
				", drugRoomArea='" + drugRoomArea + '\'' +
				", drugRoomAddress='" + drugRoomAddress + '\'' +
				", subOrderNum='" + subOrderNum + '\'' +
				", drugPrice=" + drugPrice +
				", receivingTime='" + receivingTime + '\'' +
				", billingTime='" + billingTime + '\'' +
				", payFrom='" + payFrom + '\'' +
				", ryCompanyId='" + ryCompanyId + '\'' +
				", subOrderStatus=" + subOrderStatus +
				", freight=" + freight +
				", beginUpdateDate='" + beginUpdateDate + '\'' +
				", endUpdateDate='" + endUpdateDate + '\'' +
				", vcode='" + vcode + '\'' +
				", companyName='" + companyName + '\'' +
				", payTime='" + payTime + '\'' +
				", payType=" + payType +
				", createTimeStr='" + createTimeStr + '\'' +
				", payTimeStr='" + payTimeStr + '\'' +
				", payTypeStr='" + payTypeStr + '\'' +
				", beginPayTime='" + beginPayTime + '\'' +
				", endPayTime='" + endPayTime + '\'' +
				", createTimeStartStr='" + createTimeStartStr + '\'' +
				", createTimeEndStr='" + createTimeEndStr + '\'' +
				", payTimeStartStr='" + payTimeStartStr + '\'' +
				", payTimeEndStr='" + payTimeEndStr + '\'' +
				", completionTimeStartStr='" + completionTimeStartStr + '\'' +
				", completionTimeEndStr='" + completionTimeEndStr + '\'' +
				", totalOrder='" + totalOrder + '\'' +
				", commission='" + commission + '\'' +
				", platformRevenue='" + platformRevenue + '\'' +
				", patientActualPayment='" + patientActualPayment + '\'' +
				", rebateAmount='" + rebateAmount + '\'' +
				", orderWay='" + orderWay + '\'' +
				", receivingTimeStr='" + receivingTimeStr + '\'' +
				", prescriptionOrderDrugsList=" + prescriptionOrderDrugsList +
				'}';
	}
}
