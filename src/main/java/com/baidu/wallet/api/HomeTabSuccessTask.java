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
			JSONObject response1 = new JSONObject();
			try {
				response1.put("android_prefix", response.android_prefix);
				response1.put("changedSign", response.changedSign);
				response1.put("is_login", response.is_login);
				response1.put("pd_message", response.pd_message);
				response1.put("tabconf", response.tabconf);
				response1.put("tabtitle", response.tabtitle);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callback.callback.onSuccess(response1.toString());
		}
	}
}
