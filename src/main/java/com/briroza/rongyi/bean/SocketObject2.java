/*
 * Same envelope shape as SocketObject, but the payload is typed DoctorSocket. It overrides no
 * toString, so printing it gives Object's default class-name-and-hash text.
 */
package com.briroza.rongyi.bean;

import java.io.Serializable;

public class SocketObject2 implements Serializable {
	private String receiverId;
	private String sendId;
	private DoctorSocket msgMap;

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

	public DoctorSocket getMsgMap() {
		return msgMap;
	}

	public void setMsgMap(DoctorSocket msgMap) {
		this.msgMap = msgMap;
	}
}
