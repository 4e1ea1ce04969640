/*
 * Standalone pair of code and file id parsed from a reply. Unlike the BaseResponse types it never
 * writes to ApiConfig, and its fields are public as well as exposed through accessors.
 */
package com.zallario.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FileIdResult {
	public String code="";
	public String fileId="";
	
	public FileIdResult(){
		code="";
		fileId="";
	}
	public FileIdResult(String code,String fileId){
		this.code=code;
		this.fileId=fileId;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getFileId() {
		return fileId;
	}
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	
	public static FileIdResult parse(String str){
		FileIdResult result=null;
		// Text without a brace, or JSON that fails to parse, gives an instance with both fields
		// empty.
		if(str.indexOf("{")<0)
			return new FileIdResult();
		try {
			result = new FileIdResult();
			JSONObject obj = new JSONObject(str);
			result.code = obj.optString("code");
			result.fileId=obj.optString("file_id");
		} catch (JSONException e) {
			e.printStackTrace();
			result=new FileIdResult();
		}
		return result;
	}
}
