/*
 * Parses a reply whose data object is flattened into a string-to-string map of fields. On a
 * non-success code only msg is read, and bad JSON yields an empty response.
 */
package com.zallario.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.zallario.protocol.ApiConfig;

public class FieldsResponse extends BaseResponse{
	private Map<String, String> fields=new HashMap<String, String>();

	public Map<String, String> getFields() {
		return fields;
	}

	public void setFields(Map<String, String> fields) {
		this.fields = fields;
	}
	public static FieldsResponse parse(String str){
		if(str.indexOf("{")<0)
			return new FieldsResponse();
		else {
			try {
				FieldsResponse result = new FieldsResponse();
				JSONObject obj = new JSONObject(str); 
				result.setCode(obj.optString("code"));
				if(!ApiConfig.isSuccess(result.getCode())){
					result.setMsg(obj.optString("msg"));
				}else {
					JSONObject jsonObject = obj.getJSONObject("data");
					if(jsonObject!=null){
						Iterator<String> iterator = jsonObject.keys();
						while(iterator.hasNext()){
							String key = iterator.next();
							// optString turns non-string values into their text form. Keys are
							// trimmed, so keys that differ only by surrounding spaces collapse
							// into one entry, and the last one iterated wins.
							String value=jsonObject.optString(key);
							result.fields.put(key.trim(), value);
						}
					}
				}
				return result;
			} catch (JSONException e) {
				e.printStackTrace();
				
			}
			
		}
		return new FieldsResponse();
	}
}
