/*
 * Parses a count reply. The code is read first, then msg on a non-success code or data.count on
 * success; -1 means no count was read.
 */
package com.zallario.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.zallario.protocol.ApiConfig;

public class CountResponse extends BaseResponse{
	private int count=-1;
	public CountResponse(){
		super();
		count=-1;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public static CountResponse parse(String str){
		if(str.indexOf("{")<0) return new CountResponse();
		
		try {
			CountResponse result=new CountResponse();
			JSONObject obj = new JSONObject(str); 
			result.setCode(obj.optString("code"));
			// If data or count is missing, getJSONObject or getInt throws and a fresh response
			// with count -1 is returned, though ApiConfig keeps the code already set.
			if(!ApiConfig.isSuccess(result.getCode())){
				result.setMsg(obj.optString("msg"));
			}else {
				JSONObject dataObj= obj.getJSONObject("data");
				if(dataObj!=null){
					result.setCount(dataObj.getInt("count"));
				}
			}
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			
			return new CountResponse();
		}
	}
}
