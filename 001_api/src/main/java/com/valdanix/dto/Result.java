/*
 * A generic response wrapper that pairs a numeric code and a message with an optional payload;
 * newFaild builds a failure result whose data stays null.
 */
package com.valdanix.dto;

public class Result<T> {

	private int code;

	private String message;

	private T data;

	public static <T> Result<T> newFaild(int code, String message) {
		Result<T> result = new Result<>();
		result.setCode(code);
		result.setMessage(message);
		return result;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
