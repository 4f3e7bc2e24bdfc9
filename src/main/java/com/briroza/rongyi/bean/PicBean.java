package com.briroza.rongyi.bean;

import java.io.File;

/**
 * A picture of a form: a picked local file still to upload, or the url of an uploaded one.
 */
public class PicBean {
	/**
	 * Each constructor sets only one of the two fields. Nothing clears one when the other is set,
	 * so both can be non-null at once.
	 */
	private File localFile;
	private String url;

	public PicBean() {
	}

	public PicBean(File localFile) {
		this.localFile = localFile;
	}

	public PicBean(String url) {
		this.url = url;
	}

	public File getLocalFile() {
		return localFile;
	}

	public void setLocalFile(File localFile) {
		this.localFile = localFile;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
