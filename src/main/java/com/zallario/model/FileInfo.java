/*
 * Plain holder for a file's name, path, title, hash, MIME type, remark, size and MD5. All are kept
 * as strings that start empty, so getters return null only if a setter stored one.
 */
package com.zallario.model;

public class FileInfo {
	private String name="";
	private String path="";
	private String title="";
	private String hash="";
	private String mime="";
	private String remark="";
	/**
	 * Size is stored as a string like the other fields, and no numeric check is made on it.
	 */
	private String size="";
	private String md5="";
	
	/**
	 * Reassigns the same empty defaults the field initializers already set.
	 */
	public FileInfo(){
		name="";
		path="";
		title="";
		hash="";
		mime="";
		remark="";
		size="";
		md5="";
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMime() {
		return mime;
	}
	public void setMime(String mime) {
		this.mime = mime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getHash() {
		return hash;
	}
	public void setHash(String hash) {
		this.hash = hash;
	}
	
}
