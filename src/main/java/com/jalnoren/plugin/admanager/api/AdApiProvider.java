/*
 * Lazily builds two shared AdOpenTypeApi services, one from ApiManager.get() and one from
 * ApiManager.getStringInstance(). Each is created at most once under the class lock and then
 * reused.
 */
package com.jalnoren.plugin.admanager.api;

import com.jalnoren.utils.downloadutils.ApiManager;

public class AdApiProvider {
	private static volatile AdOpenTypeApi openTypeApi;

	/**
	 * Lazily created with double-checked locking; the field is volatile.
	 */
	public static AdOpenTypeApi getOpenTypeApi() {
		if (openTypeApi == null) {
			synchronized (AdApiProvider.class) {
				if (openTypeApi == null) {
					openTypeApi = ApiManager.get().create(AdOpenTypeApi.class);
				}
			}
		}
		return openTypeApi;
	}

	private static AdOpenTypeApi stringApi;

	/**
	 * Follows the same check-lock-check pattern as getOpenTypeApi and uses the same class lock.
	 */
	public static AdOpenTypeApi getStringApi() {
		if (stringApi == null) {
			synchronized (AdApiProvider.class) {
				if (stringApi == null) {
					stringApi = ApiManager.getStringInstance().create(AdOpenTypeApi.class);
				}
			}
		}
		return stringApi;
	}
}
