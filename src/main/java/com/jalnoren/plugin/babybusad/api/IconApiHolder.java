/*
 * Lazily builds one IconApi through ApiManager and returns that same instance to every caller.
 */
package com.jalnoren.plugin.babybusad.api;

import com.jalnoren.utils.downloadutils.ApiManager;

/**
 * 描述：服务端接口的单例持有者
 */
public class IconApiHolder {

  /**
   * volatile makes the instance written inside the lock visible to threads on the unlocked first
   * check.
   */
  private static volatile IconApi api;

  public static IconApi getApi() {
    if (api == null) {
      //双重检验锁，保证单例
      synchronized (IconApiHolder.class) {
        if (api == null) {
          api = ApiManager.get().create(IconApi.class);
        }
      }
    }
    return api;
  }

}
