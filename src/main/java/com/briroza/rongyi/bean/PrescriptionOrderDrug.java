/*
 * Serializable drug line of an order: a name and an int count, which reads as 0 when the JSON
 * leaves it out.
 */
package com.briroza.rongyi.bean;

import java.io.Serializable;

/**
 * 订单列表中的药品行
 */
public class PrescriptionOrderDrug implements Serializable {
    private String drugName;
    private int drugNum;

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

}
