package com.player.protocol;

/** An error code with its message. */
public class ErrorInfo {
	private final String code;
	private final String message;

	public ErrorInfo(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String describe() {
		return code + ": " + message;
	}
}
