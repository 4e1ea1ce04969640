/*
 * Runs on the wallet's handler and turns a HomeTabResponse into a JSON string with six fixed keys,
 * which it hands to the outer callback's onSuccess.
 */
package com.baidu.wallet.api;

import com.baidu.wallet.home.datamodel.HomeTabResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabSuccessTask implements Runnable {

	final Object obj;
	final HomeTabResponseCallback callback;

	HomeTabSuccessTask(HomeTabResponseCallback callback, Object obj) {
		this.callback = callback;
		this.obj = obj;
	}

	@Override
	public void run() {
		// Without a callback nothing is built. The cast relies on HomeTabResponseCallback posting
		// only HomeTabResponse instances.
		if (callback.callback != null) {
			HomeTabResponse response = (HomeTabResponse) obj;
			JSONObject json = new JSONObject();
			try {
				json.put("android_prefix", response.android_prefix);
				json.put("changedSign", response.changedSign);
				json.put("is_login", response.is_login);
				json.put("pd_message", response.pd_message);
				json.put("tabconf", response.tabconf);
				json.put("tabtitle", response.tabtitle);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callback.callback.onSuccess(json.toString());
		}
	}
}
