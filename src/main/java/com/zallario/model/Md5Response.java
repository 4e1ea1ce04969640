/*
 * Parses a reply carrying a code, file id and MD5; msg is not read.
 */
package com.zallario.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Md5Response extends BaseResponse{
	private String md5="";
	
	public Md5Response(){
		super();
	}
	
	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public static Md5Response parse(String responseBody){
		if(responseBody.indexOf("{")<0)
			return new Md5Response();
		// The JSON is parsed before any setter runs, so malformed input leaves ApiConfig untouched
		// and returns an empty response without logging.
		try {
			JSONObject obj=new JSONObject(responseBody);
			Md5Response result=new Md5Response();
			result.setCode(obj.optString("code"));
			result.setFileId(obj.optString("file_id"));
			result.setMd5(obj.optString("md5"));
			return result;
		} catch (JSONException e) {
			return new Md5Response();
		}
	}
}
