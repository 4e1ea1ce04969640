/*
 * Parses a reply whose data object is wrapped in an UploadSource, alongside the usual code and
 * msg.
 */
package com.zallario.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.zallario.source.UploadSource;

public class DataResult extends com.zallario.model.BaseResponse{
	private UploadSource data;

	public DataResult(){
		super();
	}
	public DataResult(String code,String msg){
		super(code, msg);
	}
	public UploadSource getData() {
		return data;
	}

	public void setData(UploadSource data) {
		this.data = data;
	}
	
	public static DataResult parse(String str){
		DataResult result=null;
		if(str.indexOf("{")<0)
			result=new DataResult();
		else {
			result=new DataResult();
			// A JSONException is swallowed here, so a missing data object returns the code and msg
			// already set, with data left null.
			try {
				JSONObject obj = new JSONObject(str);
				result.setCode(obj.optString("code"));
				result.setMsg(obj.optString("msg"));
				JSONObject dataObj=obj.getJSONObject("data");
				result.setData(new UploadSource(dataObj));
			} catch (JSONException e) {
			
			}
			
		}
		return result;
	}
}
