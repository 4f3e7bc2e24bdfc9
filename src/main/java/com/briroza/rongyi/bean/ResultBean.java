package com.briroza.rongyi.bean;

/**
 * The server's answer envelope: status 0 is success; value holds the payload as JSON text.
 */
public class ResultBean {
	/**
	 * An answer without a status leaves 0 here, which is the same value as success.
	 */
	private int status;
	/**
	 * This holds the payload as JSON text, so it has to be parsed a second time into the bean for
	 * the call.
	 */
	private String value;
	private String message;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
