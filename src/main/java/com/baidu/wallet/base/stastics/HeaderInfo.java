/*
 * Gathers device and network values from HeaderService and writes them into a caller-supplied JSON
 * header. installHeader treats a header with more than 10 entries as already filled. Otherwise it
 * refreshes the fields through collect and adds six head_ keys. Both methods lock this object, so
 * a collect never overlaps an install.
 */
package com.baidu.wallet.base.stastics;

import android.content.Context;

import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.PhoneUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:Header Information Collection Class.
 */
public class HeaderInfo {
    String linkedWay;
    String macId;
    String cuid = null;
    String userAgent = null;
    String operator;

    HeaderInfo() {
    }

    /**
     * The permission checks' return values are not used; the fields are refreshed either way.
     */
    synchronized public void collect(Context ctx) {
        // 收集信息前先检查所需权限
        PhoneUtils.checkPermission(ctx, "android.permission.READ_PHONE_STATE");
        PhoneUtils.checkPermission(ctx, "android.permission.INTERNET");
        PhoneUtils.checkPermission(ctx, "android.permission.ACCESS_NETWORK_STATE");
        PhoneUtils.checkPermission(ctx, "android.permission.WRITE_SETTINGS");
        macId = HeaderService.getInstance().getMacID(ctx);
        cuid = HeaderService.getInstance().getCUID(ctx);
        linkedWay = HeaderService.getInstance().getLinkedWay(ctx);
        userAgent = HeaderService.getInstance().getAppUa(ctx);
        operator = HeaderService.getInstance().getOperator(ctx);
    }

    synchronized public void installHeader(Context ctx, JSONObject header) {
        // E.g. a header holding 5 keys grows to 11 after one install, so the next call skips it.
        // With fewer keys, each call collects again and overwrites the same six keys.
        if (header.length() > 10) {
            LogUtil.d("HeadObject", "***** have been installHeader header=" + header);
        } else {
            LogUtil.d("HeadObject", "installHeader header=" + header);
            collect(ctx);
            try {
                // Null fields become empty strings, so every key is present.
                header.put("head_ua", userAgent == null ? "" : userAgent);
                // 当mac_id为空的时候，输出空字符串
                header.put("head_mac", macId == null ? "" : macId);
                header.put("head_cuid", cuid == null ? "" : cuid);
                header.put("head_operator", operator == null ? "" : operator);
                header.put("head_linked_way", linkedWay == null ? "" : linkedWay);
                header.put("head_product_id", "bridgecashdesk_android");
            } catch (JSONException e) {
                LogUtil.d("HeadObject", "header ini error");
                // A JSON failure is rethrown unchecked, so callers see it.
                throw new RuntimeException("header ini error");
            }
            LogUtil.d("HeadObject", "*******" + header.toString() + header.length());
        }
    }
}
