package com.jalnoren.aiolos;

/**
 * The SDK's run-time settings and identities, shared as static fields. {@link Aiolos#init} fills the app's own
 * values; the managers write the device id, its source and the session id. The host may set {@link #deviceType}
 * ("2" = IMEI mode with {@link #imeiEnabled}, "3" = game mode with {@link #gameId}), {@link #channelType} and
 * {@link #useProvider} before init.
 */
public class AiolosBuildInfo {
    /** The app's package name, version name (sent as "ave") and version code. */
    public static String packageName = "";
    public static String versionName = "";
    public static String versionCode = "";
    /** The channel the app was built for. */
    public static String buildChannel = "";
    /** "3" marks the special channel, for which no province and city are sent. */
    public static String channelType = "";
    /** Device mode, sent as "dvt": "1" plain, "2" IMEI mode, "3" game mode. */
    public static String deviceType = "1";
    public static String gameId = "";
    public static boolean imeiEnabled = false;
    /** Whether the device id is first asked of the shared device-id provider. */
    public static boolean useProvider = false;
    /** The device id (sent as "did") and where it came from (sent as "bid"): "1" made here, "4" provider. */
    public static String deviceId = "";
    public static String deviceIdSource = "";
    /** The current session's id, sent as each record's "eud". */
    public static String sessionId = "";
    public static String userId = "";
    /** Sent as "bti" in IMEI mode. */
    public static String osName = "android";
    /** Offset in seconds of the server's clock from the device's; Long.MAX_VALUE while the server time is unknown. */
    public static long serverTimeOffset = Long.MAX_VALUE;
}
