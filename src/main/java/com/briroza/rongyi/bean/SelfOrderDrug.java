/*
 * Holder for one drug of a self-bought prescription: id, generic name, picture, price as text and
 * an int count.
 */
package com.briroza.rongyi.bean;

/**
 * One drug of a self-bought prescription.
 */
public class SelfOrderDrug {
    private String id;
    private String genericName;
    private String drugsPic;
    /**
     * price is text while drugNum is an int, so any product with drugNum needs a parse first; for
     * example, "3.50" times 2 gives 7.00.
     */
    private String price;
    /**
     * Reads as 0 when the JSON leaves it out.
     */
    private int drugNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGenericName() {
        return genericName;
    }

    public void setGenericName(String genericName) {
        this.genericName = genericName;
    }

    public String getDrugsPic() {
        return drugsPic;
    }

    public void setDrugsPic(String drugsPic) {
        this.drugsPic = drugsPic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getDrugNum() {
        return drugNum;
    }

    public void setDrugNum(int drugNum) {
        this.drugNum = drugNum;
    }
}
