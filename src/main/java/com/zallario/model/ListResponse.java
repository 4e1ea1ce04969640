/*
 * Response carrying a list of TextResponse items. parse reads only the code, so a parsed instance
 * keeps an empty items list and an empty msg.
 */
package com.zallario.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListResponse extends BaseResponse{
	private List<TextResponse> items=new ArrayList<TextResponse>();

	public List<TextResponse> getItems() {
		return items;
	}

	public void setItems(List<TextResponse> items) {
		this.items = items;
	}
	
	public static ListResponse parse(String str){
		ListResponse result=new ListResponse();
		if(str.indexOf("{")<0) return result;
		try {
			JSONObject obj = new JSONObject(str);
			result.setCode(obj.optString("code"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
