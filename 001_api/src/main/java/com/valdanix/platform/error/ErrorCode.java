/*
 * Platform error codes, each pairing a number with a message template; the %s in API_ERROR is a
 * String.format placeholder for the failure detail.
 */
package com.valdanix.platform.error;

public enum ErrorCode {

	API_ERROR(1001, "remote service call failed: %s");

	private final int code;

	private final String message;

	ErrorCode(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
