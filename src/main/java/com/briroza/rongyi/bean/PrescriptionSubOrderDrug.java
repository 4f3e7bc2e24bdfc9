/*
 * Holds one drug line of a prescription sub-order: names, image path, manufacturer, dosage form,
 * unit price, quantity and ids. It is the element type of PrescriptionSubOrder's drug list, with
 * only getters, setters and toString and no derived values.
 */
package com.briroza.rongyi.bean;

import java.io.Serializable;

/**
 * Nothing computes a line total; a caller multiplies price by drugNum itself, e.g. 12.5 × 3 =
 * 37.5. When never set, drugNum is 0 and price is 0.0.
 */
public class PrescriptionSubOrderDrug implements Serializable {

	/**
	 * 药品通用名称
	 */
	private String commonName;
	/**
	 * 编号
	 */
	private String id;

	/**
	 * 处方ID
	 */
	private String ryPrescriptionOrderId;

	/**
	 * 药品图片路径
	 */
	private String drugsPic;

	/**
	 * 药品名称
	 */
	private String drugName;

	/**
	 * 数量
	 */
	private int drugNum;

	/**
	 * 生产厂商
	 */
	private String productName;

	/**
	 * 药品价格
	 */
	private double price;

	/**
	 * 药品id
	 */
	private String drugId;

	/**
	 * 剂型
	 */
	private String sadMode;

	public String getDrugName() {
		return drugName;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public int getDrugNum() {
		return drugNum;
	}

	public void setDrugNum(int drugNum) {
		this.drugNum = drugNum;
	}

	public String getDrugsPic() {
		return drugsPic;
	}

	public void setDrugsPic(String drugsPic) {
		this.drugsPic = drugsPic;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Shares the ryPrescriptionOrderId field name with the sub-order, but nothing here checks that
	 * the two values match.
	 */
	public String getRyPrescriptionOrderId() {
		return ryPrescriptionOrderId;
	}

	public void setRyPrescriptionOrderId(String ryPrescriptionOrderId) {
		this.ryPrescriptionOrderId = ryPrescriptionOrderId;
	}

	public String getCommonName() {
		return commonName;
	}

	public void setCommonName(String commonName) {
		this.commonName = commonName;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getDrugId() {
		return drugId;
	}

	public void setDrugId(String drugId) {
		this.drugId = drugId;
	}

	public String getSadMode() {
		return sadMode;
	}

	public void setSadMode(String sadMode) {
		this.sadMode = sadMode;
	}

	/**
	 * Labels the output PrescriptionOrderDrug rather than the class name, prints drugId without
	 * quotes, and leaves sadMode out.
	 */
	@Override
	public String toString() {
		return "PrescriptionOrderDrug{" +
				"commonName='" + commonName + '\'' +
				", id='" + id + '\'' +
				", ryPrescriptionOrderId='" + ryPrescriptionOrderId + '\'' +
				", drugsPic='" + drugsPic + '\'' +
				", drugName='" + drugName + '\'' +
				", drugNum=" + drugNum +
				", productName='" + productName + '\'' +
				", price=" + price +
				", drugId=" + drugId +
				'}';
	}
}
