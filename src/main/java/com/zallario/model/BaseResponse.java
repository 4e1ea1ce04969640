package com.zallario.model;

import com.zallario.protocol.ApiConfig;

public class BaseResponse {
	protected String fileId="";
	// code and msg are kept in the shared ApiConfig instance
	protected ApiConfig config = ApiConfig.getInstance();
		
	public BaseResponse(){
		fileId="";
		config=ApiConfig.getInstance();
	}
	
	public BaseResponse(String code){
		config.setCode(code);
	}
	public BaseResponse(String code,String msg){
		config.setCode(code);
		config.setMsg(msg);
	}
	public BaseResponse(String code,String msg,String fileId){
		config.setCode(code);
		config.setMsg(msg);
		this.fileId=fileId;
	}

	public String getCode() {
		return config.getCode();
	}

	public void setCode(String code) {
		config.setCode(code);
	}

	public String getMsg() {
		return config.getMsg();
	}

	public void setMsg(String msg) {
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
