/*
 * Serializable bundle of an upload's key, bucket, target URL, token and the UploadSource it came
 * from. The strings default to empty and the source to null.
 */
package com.zallario.model;

import java.io.Serializable;

import com.zallario.source.UploadSource;

public class UploadParams implements Serializable{
	private String key="";
	private String url="";
	private String token="";
	private String bucket ="";
	/**
	 * Java serialization of these params also serializes this source, so a non-null value must
	 * itself be Serializable.
	 */
	private UploadSource result=null;
	
	public UploadParams(){
		key="";
		bucket ="";
		url="";
		token="";
		result=null;
	}
	
	/**
	 * url and token keep their empty field defaults with this constructor.
	 */
	public UploadParams(String key,String bucket,UploadSource result){
		this.key=key;
		this.bucket=bucket;
		this.result=result;
	}
	public UploadParams(String key,String bucket,String url,String token,UploadSource result){
		this.key=key;
		this.bucket =bucket;
		this.url=url;
		this.token=token;
		this.result=result;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getBucket() {
		return bucket;
	}
	public void setBucket(String bucket) {
		this.bucket = bucket;
	}
	public UploadSource getResult() {
		return result;
	}
	public void setResult(UploadSource result) {
		this.result = result;
	}
	
}
