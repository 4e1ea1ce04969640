/*
 * Upload callbacks: progress as loaded over total, failure as an SdkException, and success with a
 * key and Bundle.
 */
package com.zallario.model;

import android.os.Bundle;

import com.player.protocol.SdkException;

public interface UploadListener {
	public void onProgress(int statusCode , String key, double loaded, double total);
	public void onFailure(SdkException ex);
	public void onSuccess(String key,Bundle data);

}
