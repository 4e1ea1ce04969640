/*
 * Parses a reply listing playback stream addresses grouped by format. On success, the mp4 and m3u8
 * objects inside data become inner maps keyed by format in streamMap; on a non-success code only
 * msg is read.
 */
package com.zallario.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.zallario.protocol.ApiConfig;

public class StreamResponse extends BaseResponse{
	/**
	 * parse never fills this list; only streamMap is set from a reply.
	 */
	private List<Map<String,Map<String, String>>> streamList=new ArrayList<>();
	 private Map<String,Map<String,String>> streamMap=new HashMap<>();
	public List<Map<String, Map<String, String>>> getStreamList() {
		return streamList;
	}

	public void setStreamList(List<Map<String, Map<String, String>>> streamList) {
		this.streamList = streamList;
	}

	public Map<String, Map<String, String>> getStreamMap() {
		return streamMap;
	}

	public void setStreamMap(Map<String, Map<String, String>> streamMap) {
		this.streamMap = streamMap;
	}

	/**
	 * Returns the named object's keys mapped to their string values, or null when that key is
	 * missing or is not an object, so callers can skip absent formats.
	 */
	private static Map<String,String> parseStreams(JSONObject obj,String streamName){
		Map<String,String> result=null;
		try {
			JSONObject mp4s=obj.getJSONObject(streamName);
			result=new HashMap<>();
			Iterator<String> iterator = mp4s.keys();
			while(iterator.hasNext()){
				String key = iterator.next();
				String value=mp4s.optString(key);
				result.put(key, value);
			}
			
		} catch (JSONException e) {
			
			e.printStackTrace();
			result=null;
		}
		return result;
	}
	
	public static StreamResponse parse(String str){
		StreamResponse result=null;
		if(str.indexOf("{")<0)
			return new StreamResponse();
		else {
			try {
				result = new StreamResponse();
				JSONObject obj = new JSONObject(str); 
				result.setCode(obj.optString("code"));
				if(!ApiConfig.isSuccess(result.getCode())){
					result.setMsg(obj.optString("msg"));
				}else {
				
					JSONObject dataObj= obj.getJSONObject("data");
					if(dataObj!=null){
						// For data {"mp4":{"hd":"u1"}} this builds {mp4={hd=u1}} with no m3u8
						// entry.
						Map<String,Map<String,String>> streams=new HashMap<> ();
						Map<String,String> mp4Map = parseStreams(dataObj,"mp4");
						if(mp4Map!=null)
						streams.put("mp4",mp4Map);
						Map<String,String> m3u8 = parseStreams(dataObj,"m3u8");
						if(m3u8!=null)
						streams.put("m3u8",m3u8);
						result.setStreamMap(streams);
					}
				}

			} catch (JSONException e) {
				// A missing data object lands here and gives a fresh empty response, though
				// ApiConfig already holds the parsed code.
				e.printStackTrace();
				result=new StreamResponse();
			}
			
		}
		return result;
	}
	
}
