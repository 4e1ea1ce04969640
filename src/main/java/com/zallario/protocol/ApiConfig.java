package com.zallario.protocol;

/** The code and message of the last reply, shared by every response object; code "0" means success. */
public class ApiConfig {
	public static final String SUCCESS = "0";
	private static final ApiConfig instance = new ApiConfig();
	private String code = "";
	private String msg = "";

	public static ApiConfig getInstance() {
		return instance;
	}

	public static boolean isSuccess(String code) {
		return SUCCESS.equals(code);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code == null ? "" : code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg == null ? "" : msg;
	}
}
