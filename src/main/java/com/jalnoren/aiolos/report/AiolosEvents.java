/*
 * Static helpers that each record one fixed analytics event through Aiolos, passing along the
 * caller's text. The two detail methods first record a failure marker through a companion event,
 * so each call produces two records with different event ids.
 */
package com.jalnoren.aiolos.report;

import com.jalnoren.aiolos.Aiolos;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AiolosEvents {
    /**
     * Passed to each PatchProxy.proxy call; a supported result skips the method's own recording.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Records the launch event with no extra fields.
     */
    public static void reportLaunch() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "do()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Aiolos.getInstance().recordEvent("3CE11108-8D1A-66EE-7E07-F1D183D2F365");
    }

    /**
     * Sends the message as the single field of the status event.
     */
    public static void reportStatus(String message) {
        if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, "for(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Aiolos.getInstance().recordEvent("921868B7-0C43-8E4D-2AC0-DC0A5B4F8D95", message);
    }

    /**
     * This event is shared with reportInfoDetail, which sends its failure marker through it.
     */
    public static void reportInfo(String e) {
        if (PatchProxy.proxy(new Object[]{e}, null, changeQuickRedirect, true, "if(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Aiolos.getInstance().recordEvent("99409B32-C60B-761E-55D5-1E3E58A19ECD", e);
    }

    /**
     * Both strings go out as fields of one event.
     */
    public static void reportResult(String result, String other) {
        if (PatchProxy.proxy(new Object[]{result, other}, null, changeQuickRedirect, true, "for(String,String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Aiolos.getInstance().recordEvent("10366B36-3F3F-B806-4E95-820566A6322F", result, other);
    }

    /**
     * 先记录一次“失败”，再记录详情
     */
    public static void reportInfoDetail(String result, String e) {
        if (PatchProxy.proxy(new Object[]{result, e}, null, changeQuickRedirect, true, "if(String,String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The marker is recorded before the detail event, so the two records always appear in that
        // order.
        reportInfo("失败");
        Aiolos.getInstance().recordEvent("385847E5-4E47-94E6-9820-12A7E299DA25", result, e);
    }

    /**
     * This event is shared with reportErrorDetail, which sends its failure marker through it.
     */
    public static void reportError(String message) {
        if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, "do(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Aiolos.getInstance().recordEvent("273BB682-0C2D-75D3-5E58-97216C96FF3C", message);
    }

    /**
     * 先记录一次“失败”，再记录详情
     */
    public static void reportErrorDetail(String result, String other) {
        if (PatchProxy.proxy(new Object[]{result, other}, null, changeQuickRedirect, true, "do(String,String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The marker is recorded before the detail event, so the two records always appear in that
        // order.
        reportError("失败");
        Aiolos.getInstance().recordEvent("9FA3FE3D-80DE-84E8-D02E-DF6D8D9F8677", result, other);
    }

}
