package com.zallario.source;

import com.zallario.model.UploadParams;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * What to upload and where, as the server hands it out ("data" of a DataResult):
 * {"path": local file, "key": upload key, "bucket", "url": upload service, "token"}.
 */
public class UploadSource implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String path;
	private final String key;
	private final String bucket;
	private final String url;
	private final String token;

	public UploadSource(JSONObject data) {
		path = data.optString("path");
		key = data.optString("key");
		bucket = data.optString("bucket");
		url = data.optString("url");
		token = data.optString("token");
	}

	public String getPath() {
		return path;
	}

	/** The upload parameters of this source. */
	public UploadParams getParams() {
		return new UploadParams(key, bucket, url, token, this);
	}
}
