/*
 * Wraps one socket message: a sender id, a receiver id and an AppealDetail payload stored in
 * msgMap, with toString for logging.
 */
package com.briroza.rongyi.bean;

import java.io.Serializable;

/**
 * socket消息数据
 */
public class SocketObject implements Serializable {
	private String receiverId;
	private String sendId;
	private AppealDetail msgMap;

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

	public AppealDetail getMsgMap() {
		return msgMap;
	}

	public void setMsgMap(AppealDetail msgMap) {
		this.msgMap = msgMap;
	}

	/**
	 * Prints the payload through AppealDetail's own toString, or null if it was never set.
	 */
	@Override
	public String toString() {
		return "SocketObject{" +
				"receiverId='" + receiverId + '\'' +
				", sendId='" + sendId + '\'' +
				", msgMap=" + msgMap +
				'}';
	}
}
