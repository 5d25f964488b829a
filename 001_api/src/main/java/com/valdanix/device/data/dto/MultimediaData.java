/*
 * Carries one multimedia item for a device: its id, the file name, a timestamp and the content as
 * text. In the monitor test, the posted data field holds the Base64 text of the file's bytes.
 */
package com.valdanix.device.data.dto;

import java.util.Date;

public class MultimediaData {

	private String deviceId;

	private String fileName;

	private Date time;

	private String data;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
