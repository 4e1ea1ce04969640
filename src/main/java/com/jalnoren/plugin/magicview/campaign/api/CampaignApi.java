/*
 * Supplies the campaign endpoint: one lazily created, shared CampaignService and the URL its fetch
 * call posts to. Both methods first ask PatchProxy whether changeQuickRedirect supplies a result,
 * and return that result if it does.
 */
package com.jalnoren.plugin.magicview.campaign.api;

import com.jalnoren.app.App;
import com.jalnoren.utils.downloadutils.ApiManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 功能描述： 广告活动数据API
 */
public class CampaignApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile lets the unlocked first null check in getService see a fully built instance. The
     * second check inside the lock stops two threads from each creating one.
     */
    private static volatile CampaignService service;

    public static CampaignService getService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "do()", new Class[0], CampaignService.class);
        if (result.isSupported) {
            return (CampaignService) result.result;
        }
        if (service == null) {
            synchronized (CampaignApi.class) {
                if (service == null) {
                    service = ApiManager.get().create(CampaignService.class);
                }
            }
        }
        return service;
    }

    public static String getActivityUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "if()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The debug build talks to the beta host and release builds to the production host (the
        // "jalnoren.server" setting points both elsewhere); both use the same endpoint path.
        return System.getProperty("jalnoren.server", App.get().debug ? "https://beta.api.kidsapp.example" : "https://app-zh.kidsapp.example") + "/api.php/v4/get_activity";
    }

}
