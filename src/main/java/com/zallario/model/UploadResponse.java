/*
 * Parses an upload reply into code, msg and file id; ChunkResponse builds on it.
 */
package com.zallario.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadResponse extends com.zallario.model.BaseResponse{

	public UploadResponse(String code,String fileId){
		super(code);
		this.fileId=fileId;
	}
	public UploadResponse(){
		super();
	}
	public static UploadResponse parse(String str){
		UploadResponse result=null;
		if(str.indexOf("{")<0)
			result=new UploadResponse();
		else {
			try {
				result = new UploadResponse();
				JSONObject obj = new JSONObject(str);
				result.setCode(obj.optString("code"));
				result.setMsg(obj.optString("msg"));
				result.setFileId(obj.optString("file_id"));
			} catch (JSONException e) {
			    // On bad JSON the instance is kept with whatever fields were set before the
			    // failure, rather than being replaced.
			    e.printStackTrace();
			}
		}
		return result;
	}
}
