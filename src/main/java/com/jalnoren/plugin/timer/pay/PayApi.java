/*
 * Supplies one lazily created PayService for payment requests and builds the server base URL
 * ending in "/V2/". Each method first offers the call to a Robust patch through PatchProxy.proxy
 * and returns the patch's result when isSupported is true; otherwise its own body runs.
 */
package com.jalnoren.plugin.timer.pay;

import com.jalnoren.app.App;
import com.jalnoren.utils.downloadutils.ApiManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PayApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getService hands other threads a fully created
     * instance.
     */
    private static volatile PayService service;

    public static PayService getService() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "do()", new Class[0], PayService.class);
        if (patchProxyResult.isSupported) {
            return (PayService) patchProxyResult.result;
        }
        // The unlocked check skips the lock once the service exists; the second check inside the
        // lock stops two racing threads from each creating one.
        if (service == null) {
            synchronized (PayService.class) {
                if (service == null) {
                    service = ApiManager.get().create(PayService.class);
                }
            }
        }
        return service;
    }

    public static String getBaseUrl() {


        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "if()", new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // A "jalnoren.server" system property overrides the host in both builds; without it, debug
        // and release builds fall back to different built-in hosts.
        if (App.get().debug) {
            return System.getProperty("jalnoren.server", "https://beta.pay.example") + "/V2/";
        }
        return System.getProperty("jalnoren.server", "https://pay.example") + "/V2/";
    }
}
