/*
 * Parses the server's reply to one uploaded chunk into code, msg, file id, the range MD5 and the
 * accepted range. Text with no brace, or invalid JSON, gives an empty response.
 */
package com.zallario.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ChunkResponse extends UploadResponse {
	private String rangeMd5="";
	private String acceptedRange="";
public ChunkResponse(){
	super();
}
/**
 * code passes through UploadResponse to BaseResponse(code), so it is mirrored to ApiConfig while
 * msg stays empty.
 */
public ChunkResponse(String code,String rangeMd5,String acceptedRange,String fileId){
	super(code,fileId);
	this.rangeMd5=rangeMd5;
	this.acceptedRange=acceptedRange;
}
public String getRangeMd5() {
	return rangeMd5;
}
public void setRangeMd5(String rangeMd5) {
	this.rangeMd5 = rangeMd5;
}
public String getAcceptedRange() {
	return acceptedRange;
}
public void setAcceptedRange(String acceptedRange) {
	this.acceptedRange = acceptedRange;
}

public static UploadResponse parse3(String str){
	  return parseChunk(str);
}
public static ChunkResponse parseChunk(String str){
	ChunkResponse result=null;
	if(str.indexOf("{")<0)
		result=new ChunkResponse();
	else {
		try {
			result = new ChunkResponse();
			JSONObject obj = new JSONObject(str);
			
			result.setCode(obj.optString("code"));
			result.setMsg(obj.optString("msg"));
			// optString turns any missing key into an empty string.
			result.rangeMd5=obj.optString("range_md5");
			result.acceptedRange=obj.optString("file_range_accepted");
			result.fileId=obj.optString("file_id");
		} catch (JSONException e) {
		    e.printStackTrace();
			result=new ChunkResponse();
		}
		
	}
	return result;
}
}
