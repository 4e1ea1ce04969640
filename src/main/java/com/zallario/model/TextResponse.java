/*
 * Holds one text payload with its file id; both constructors leave code and msg empty and
 * ApiConfig untouched.
 */
package com.zallario.model;

public class TextResponse extends BaseResponse{
	private String data="";
	public TextResponse(){
		super();
		fileId="";
		data="";
	}
	public TextResponse(String fileId,String data){
		super();
		this.fileId=fileId;
		this.data=data;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	
	
}
