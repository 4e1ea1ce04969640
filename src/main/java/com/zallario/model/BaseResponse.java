/*
 * Base response holding a result code, message and file id. The code and msg setters and
 * constructors also push their values into the process-wide ApiConfig, so the most recently built
 * or parsed response decides what ApiConfig reports.
 */
package com.zallario.model;

import com.zallario.protocol.ApiConfig;

public class BaseResponse {
	protected String fileId="";
	// code and msg are kept per response and mirrored to the shared ApiConfig instance
	protected ApiConfig config = ApiConfig.getInstance();
	private String code="";
	private String msg="";
		
	public BaseResponse(){
		fileId="";
		config=ApiConfig.getInstance();
	}
	
	/**
	 * Only code reaches ApiConfig here; msg keeps its empty default, and ApiConfig's msg is left
	 * as it was.
	 */
	public BaseResponse(String code){
		this.code=code;
		config.setCode(code);
	}
	public BaseResponse(String code,String msg){
		this.code=code;
		this.msg=msg;
		config.setCode(code);
		config.setMsg(msg);
	}
	public BaseResponse(String code,String msg,String fileId){
		this.code=code;
		this.msg=msg;
		config.setCode(code);
		config.setMsg(msg);
		this.fileId=fileId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
		config.setCode(code);
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
		config.setMsg(msg);
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	public ApiConfig getConfig(){
		return config;
	}
}
