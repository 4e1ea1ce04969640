/*
 * Parses a reply's data object into a nested HashMap, kept alongside code and msg.
 */
package com.zallario.model;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MapResponse extends BaseResponse{
	private HashMap<String, Object> map=new HashMap<>();

	public HashMap<String, Object> getMap() {
		return map;
	}

	public void setMap(HashMap<String, Object> map) {
		this.map = map;
	}

	
	/**
	 * Walks the keys recursively: nested JSON objects become nested HashMaps, while strings,
	 * numbers, booleans, arrays and JSONObject.NULL are stored as they come, so {"a":{"b":1}}
	 * gives {a={b=1}}.
	 */
	private static HashMap<String, Object> toMap(JSONObject obj) throws JSONException{
		Iterator<String> iterator = obj.keys();
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		while(iterator.hasNext()){
			String key = iterator.next();
			Object val=obj.get(key);
			if(val instanceof String){
				hashMap.put(key, val);
			}else if(val instanceof JSONObject){
				hashMap.put(key, toMap((JSONObject)val));
			}else {
				hashMap.put(key, val);
			}
		}
		return hashMap;
	}
	public static MapResponse parse(String str){
		MapResponse result=new MapResponse();
		if(str.indexOf("{")<0) return result;
		try {
			JSONObject obj = new JSONObject(str);
			result.setCode(obj.optString("code"));
			result.setMsg(obj.optString("msg"));
			// If data is absent, getJSONObject throws; code and msg stay set and the map stays the
			// initial empty one.
			JSONObject objMap=obj.getJSONObject("data");
			result.setMap(toMap(objMap));
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return result;
	}
	
}
