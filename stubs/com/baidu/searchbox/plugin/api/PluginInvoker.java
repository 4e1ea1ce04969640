// Stand-in for the host app's plug-in API (com.baidu.searchbox.plugin.api.PluginInvoker). There is no such host
// here: every invocation is refused.
package com.baidu.searchbox.plugin.api;

public final class PluginInvoker {
    private PluginInvoker() {
    }

    public static Object invokeHost(int type, String method, Class[] types, Object[] args, String packageName, Object callback) throws Exception {
        throw new UnsupportedOperationException("no host app for " + method + " from " + packageName);
    }
}
