/*
 * Serializable message that pairs a receiver id and a sender id with a nested payload. The payload
 * holds doctor, booking and room details, plus a tip text, a type and a wait time. The payload is
 * reached through getMsgMap. Every value is a string with no checks, so any parsing is left to the
 * reader.
 */
package com.briroza.rongyi.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * renaming members changes it.
 */
public class DoctorSocket implements Serializable {

    private String receiverId;
    private String sendId;
    /**
     * Stays null until setMsgMap runs, so getMsgMap can return null and callers must check it
     * before reading payload fields.
     */
    private MsgMapBean msgMap;

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public MsgMapBean getMsgMap() {
        return msgMap;
    }

    public void setMsgMap(MsgMapBean msgMap) {
        this.msgMap = msgMap;
    }

    /**
     * Static nested class, so it holds no reference to a DoctorSocket instance and can be created
     * on its own. It must be Serializable because the outer object serializes it as a
     * non-transient field.
     */
    public static class MsgMapBean implements Serializable {

        private String bookingOrderId;
        private String doctorDegree;
        private String doctorName;
        private String hospitalName;
        private String officeName;
        private String doctorHeadImg;

        private String roomId;
        private String tipText;
        private String type;
        /**
         * Kept as a string rather than a number, so any reader must parse it and handle null or
         * non-numeric text itself.
         */
        private String waitSeconds;


        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public String getOfficeName() {
            return officeName;
        }

        public void setOfficeName(String officeName) {
            this.officeName = officeName;
        }

        public String getDoctorHeadImg() {
            return doctorHeadImg;
        }

        public void setDoctorHeadImg(String doctorHeadImg) {
            this.doctorHeadImg = doctorHeadImg;
        }

        public String getDoctorDegree() {
            return doctorDegree;
        }

        public void setDoctorDegree(String doctorDegree) {
            this.doctorDegree = doctorDegree;
        }

        public String getBookingOrderId() {
            return bookingOrderId;
        }

        public void setBookingOrderId(String bookingOrderId) {
            this.bookingOrderId = bookingOrderId;
        }

        public String getTipText() {
            return tipText;
        }

        public void setTipText(String tipText) {
            this.tipText = tipText;
        }

        public String getWaitSeconds() {
            return waitSeconds;
        }

        public void setWaitSeconds(String waitSeconds) {
            this.waitSeconds = waitSeconds;
        }
    }
}
