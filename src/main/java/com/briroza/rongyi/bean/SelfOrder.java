/*
 * Holder for one self-bought prescription: id, picture, date, order number, room contacts, agent
 * phone, drug price and two status digits. Only plain getters and setters exist. The state comes
 * from status and invalidStatus read together.
 */
package com.briroza.rongyi.bean;

/**
 * A self-bought prescription (自取药订单). status and invalidStatus are one digit each; joined they
 * give the state: 00 未处理, 10 未领取, 20 已领取, 11 已过期, 01 已驳回.
 */
public class SelfOrder {
    private String id;
    /**
     * Neither digit alone names the state. For example, status "1" with invalidStatus "1" gives
     * "11", not "10", so a check on status alone mixes two states.
     */
    private String status;
    /**
     * Pairs outside the listed set, such as "21", have no label in that table.
     */
    private String invalidStatus;
    private String picUrl;
    private String createDate;
    private String orderNum;
    private String roomName;
    private String roomAddress;
    private String roomPhone;
    private String agentPhone;
    /**
     * Kept as text, so formatting or arithmetic needs a parse, and the parse must allow for null.
     */
    private String drugPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInvalidStatus() {
        return invalidStatus;
    }

    public void setInvalidStatus(String invalidStatus) {
        this.invalidStatus = invalidStatus;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public void setRoomAddress(String roomAddress) {
        this.roomAddress = roomAddress;
    }

    public String getRoomPhone() {
        return roomPhone;
    }

    public void setRoomPhone(String roomPhone) {
        this.roomPhone = roomPhone;
    }

    public String getAgentPhone() {
        return agentPhone;
    }

    public void setAgentPhone(String agentPhone) {
        this.agentPhone = agentPhone;
    }

    public String getDrugPrice() {
        return drugPrice;
    }

    public void setDrugPrice(String drugPrice) {
        this.drugPrice = drugPrice;
    }
}
