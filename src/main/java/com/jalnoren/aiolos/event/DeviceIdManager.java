/*
 * Resolves a per-install device identifier and publishes it, with a source code, into the static
 * fields of AiolosBuildInfo. The id and source code are first read from preferences under
 * deviceKey and sourceKey. Only when the stored id is empty is a new one obtained, either from a
 * provider or as a "bb-" prefixed random UUID, and then written back so later launches reuse it.
 * init must run first, because every read and write uses the Context it stores.
 * AiolosBuildInfo.deviceType chooses between a path that may finish on a background thread and one that
 * completes before init returns.
 */
package com.jalnoren.aiolos.event;

import android.content.Context;

import com.jalnoren.aiolos.AiolosBuildInfo;
import com.jalnoren.aiolos.business.provider.DeviceIdProvider;
import com.jalnoren.aiolos.storage.DeviceIds;
import com.jalnoren.aiolos.storage.PrefsHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.UUID;

/**
 * One eagerly created instance holds the Context shared by all reads and writes, and getInstance
 * only returns it.
 */
public class DeviceIdManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final DeviceIdManager instance = new DeviceIdManager();

    private Context context;
    private String bindKey = "dl_b";
    private String deviceKey = "dl_d";
    private String sourceKey = "dl_t";
    private String appKey;
    private String channel;
    private String guidKey = "dl_g";

    private DeviceIdManager() {
    }

    public static synchronized DeviceIdManager getInstance() {
        return instance;
    }

    public void init(Context context, String key, String channel) {
        // When a patch redirect is installed and reports this method as supported, the patched
        // code runs instead and the body is skipped; every method here opens with the same guard.
        if (PatchProxy.proxy(new Object[]{context, key, channel}, this, changeQuickRedirect, false, "do(Context,String,String)", new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        this.appKey = key;
        this.channel = channel;

        // Any exception while reading or writing the id is printed and swallowed, so init never
        // throws, and AiolosBuildInfo keeps whatever the failing step last assigned.
        try {
            //判断数据
            if ("3".equals(AiolosBuildInfo.deviceType)) {
                // With a provider, this path can return before the id is known: deviceId stays
                // empty until the background thread ends, so hasDeviceId may report false
                // meanwhile.
                this.resolveDeviceId();
            } else {
                this.resolveDeviceIdSync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resolveDeviceId() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "new()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both fields are overwritten from preferences first, and a stored non-empty id ends the
        // method here with its stored source code.
        AiolosBuildInfo.deviceId = readDeviceId();
        AiolosBuildInfo.deviceIdSource = readDeviceIdSource();
        if ("".equals(AiolosBuildInfo.deviceId)) {//本机缓存无
            if (AiolosBuildInfo.useProvider) {
                (new Thread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        try {
                            AiolosBuildInfo.deviceId = DeviceIdProvider.getDeviceId(context);
                            // Source "4" marks a provider id, which is not written to preferences
                            // here, so it lives only in memory and the lookup repeats on the next
                            // init.
                            AiolosBuildInfo.deviceIdSource = "4";
                            // An empty provider result falls back to a random id with source "1",
                            // and unlike a provider id that fallback is persisted.
                            if ("".equals(AiolosBuildInfo.deviceId)) {//contentprovider获取失败的设备号，deviceId为空
                                AiolosBuildInfo.deviceId = "bb-" + UUID.randomUUID().toString();
                                AiolosBuildInfo.deviceIdSource = "1";
                                writeDeviceId(context, AiolosBuildInfo.deviceId);
                                writeDeviceIdSource(context, AiolosBuildInfo.deviceIdSource);
                            }
                        } catch (Exception e) {
                            AiolosBuildInfo.deviceId = "bb-" + UUID.randomUUID().toString();
                            AiolosBuildInfo.deviceIdSource = "1";
                            writeDeviceId(context, AiolosBuildInfo.deviceId);
                            writeDeviceIdSource(context, AiolosBuildInfo.deviceIdSource);
                        }
                    }
                })).start();
            } else {//没有provider
                // Without a provider, the fallback id is generated and persisted at once on the
                // calling thread.
                AiolosBuildInfo.deviceId = "bb-" + UUID.randomUUID().toString();
                AiolosBuildInfo.deviceIdSource = "1";
                writeDeviceId(context, AiolosBuildInfo.deviceId);
                writeDeviceIdSource(context, AiolosBuildInfo.deviceIdSource);
            }
        }
    }

    /**
     * Works on locals and assigns both AiolosBuildInfo fields only at the end, so they are set
     * together before init returns.
     */
    private void resolveDeviceIdSync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "try()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String did = readDeviceId();
        String source = readDeviceIdSource();
        if ("".equals(did)) {//本机缓存无
            if (AiolosBuildInfo.useProvider) {
                did = DeviceIds.getDeviceFingerprint(context);
                source = "4";
            } else {
                did = "bb-" + UUID.randomUUID().toString();
                source = "1";
            }
            // Only a non-null, non-empty id is persisted, while an empty fingerprint is still
            // published below and retried on the next init; for example, stored "" and fingerprint
            // "" give deviceId "" and source "4".
            if (did != null && !"".equals(did)) {
                writeDeviceId(context, did);
                writeDeviceIdSource(context, source);
            }
        }
        AiolosBuildInfo.deviceId = did;
        AiolosBuildInfo.deviceIdSource = source;
    }


    //用户ID,用户初始化之前或者初始化之后都可以设置
    public void setUserId(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "do(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The user id is kept only in mode "3" and only when non-null and non-empty, otherwise the
        // call is ignored; it does not depend on the device id being resolved.
        if ("3".equals(AiolosBuildInfo.deviceType) && userId != null && !"".equals(userId)) {
            AiolosBuildInfo.userId = userId;
        }
    }


    //判断之前是否产生了设备ID
    public boolean hasDeviceId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Checks the in-memory AiolosBuildInfo.deviceId, not preferences, so the result reflects
        // the last resolution; only "" yields false.
        if (!"".equals(AiolosBuildInfo.deviceId)) {
            return true;
        }
        return false;
    }


    public String readDeviceId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // "" is the default when nothing is stored, which is exactly what the resolve methods test
        // for.
        return PrefsHelper.getString(context, deviceKey, "");
    }

    public String readDeviceIdSource() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "int()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return PrefsHelper.getString(context, sourceKey, "");
    }

    private void writeDeviceId(Context context, String did) {
        if (PatchProxy.proxy(new Object[]{context, did}, this, changeQuickRedirect, false, "do(Context,String)", new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the resolve paths call this, after creating a new id; nothing in this class removes
        // the stored value.
        PrefsHelper.putString(context, deviceKey, did);
    }

    private void writeDeviceIdSource(Context context, String source) {
        if (PatchProxy.proxy(new Object[]{context, source}, this, changeQuickRedirect, false, "if(Context,String)", new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        PrefsHelper.putString(context, sourceKey, source);
    }

}
