package com.jalnoren.bbmodule.system.jni;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.bbmodule.system.route.BBRouteResponse;
import com.jalnoren.bbmodule.system.route.BBRouter;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.BasePao;
import com.jalnoren.plugins.pao.BoxPao;
import com.jalnoren.plugins.pao.GoogleAdPao;
import com.jalnoren.plugins.pao.LogPao;
import com.jalnoren.plugins.pao.RestPao;
import com.jalnoren.plugins.pao.ShutdownPao;
import com.jalnoren.plugins.pao.UmengSharePao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.AssetsUtil;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.BusinessMarketUtil;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.SDCardUtil;
import com.jalnoren.utils.SdUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UserUtil;
import com.jalnoren.utils.ZipUtil;
import com.jalnoren.utils.deviceutils.DeviceUtil;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.jalnoren.utils.downloadutils.DownloadManager;
import com.jalnoren.utils.permissionsutils.PermissionUtil;
import com.ralbetec.jalnoren.career.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The bridge between the game engine and the native side. The engine calls {@link #route} with a
 * module, a route name and JSON parameters and gets the handler's JSON reply; the route handlers
 * call the other static methods, each doing its work through the app's framework and Android's own
 * services. Results that come later (a photo taken, a download finished, the ringer mode changed)
 * go back to the engine through {@link GameCallbackManager}.
 * <p>
 * Devices: the camera, recorder and players are driven through Android's APIs; where a device is
 * missing (or the host cannot open it) each call answers as a device that is absent would.
 */
public class PlatformSystem {

    private static final String TAG = "PlatformSystem";

    /** Request code of the verify window opened for the game. */
    public static final int REQUEST_VERIFY_GAME = 8401;
    /** Request code of the uninstall window (PluginActivity reports the outcome to the game). */
    public static final int REQUEST_UNINSTALL = 8402;
    /** Request code of the install window (PluginActivity counts a cancel). */
    public static final int REQUEST_INSTALL = 8420;

    public static final String CALLBACK_PHOTOGRAPH = "PHOTOGRAPH_CALLBACK";
    public static final String CALLBACK_DOWNLOAD = "DOWNLOAD_CALLBACK";
    public static final String CALLBACK_MUTE = "MUTE_CALLBACK";

    /** The own-ad positions of the start-up ad and the welcome recommendation. */
    private static final String AD_STARTUP = "1";
    private static final String AD_WELCOME = "4";
    private static final String SP_GUID = "PLATFORM_GUID";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String SAMSUNG_MARKET_PACKAGE = "com.sec.android.app.samsungapps";
    private static final String XIAOMI_MARKET_PACKAGE = "com.xiaomi.market";

    private PlatformSystem() {
    }

    // ------------------------------------------------------------------ the engine's way in

    /**
     * A route call from the engine.
     *
     * @param module   handler module, e.g. "Platform", "File", "Device"
     * @param name     route name within the module
     * @param jsonData JSON object text of the parameters (may be empty)
     * @param routeKey extra JSON payload some routes read (may be null)
     * @return the reply as JSON text
     */
    public static String route(String module, String name, String jsonData, String routeKey) {
        try {
            BBRouteResponse response = BBRouter.route(module, name, jsonData, routeKey);
            return response.getJson();
        } catch (RuntimeException e) {
            // An exception must not cross into the engine's native code.
            LogUtil.e(TAG, "route " + module + "/" + name + ": " + e);
            return RouteResult.failure().getJson();
        }
    }

    public static String route(String module, String name, String jsonData) {
        return route(module, name, jsonData, null);
    }

    /**
     * Opens a link coming from outside the game (a push message, "4"): any scheme an installed app
     * handles (web page, market, app link); otherwise the app itself is brought to the front.
     */
    public static void openProtocol(String url, String from) {
        LogUtil.d(TAG, "openProtocol " + from + ": " + url);
        Context context = App.get();
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    // ------------------------------------------------------------------ ads and parent area

    /** The local box (family apps) is there when its plug-in is. */
    public static boolean isOpenLocalBox() {
        return BasePao.getPlugin("Box") != null;
    }

    public static void openLocalBox() {
        BoxPao.openLocalBox();
    }

    /**
     * Opens url in the ad web navigator as an ad of the given type; with no url, the page of the
     * start-up ad (the one ad page the own-ad plug-in keeps).
     */
    public static void openWebNavigator(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            BBAdSystemPao.addAdWebView(AD_STARTUP);
        } else {
            BBAdSystemPao.openAdWebView(String.valueOf(type), url, "", "");
        }
    }

    public static void showRest() {
        RestPao.showRest();
    }

    public static void showVerify(int kind, String place) {
        VerifyPao.showVerify(kind, REQUEST_VERIFY_GAME, place);
    }

    /** As the parent-centre button does: load its ad, then ask the parent to verify. */
    public static void showParentCenter() {
        BBAdSystemPao.requestParentCenterAd();
        VerifyPao.showVerify(2, 8404, "家长中心");
    }

    /** The child's age band from the parent centre's birthday, else the app's age. */
    public static String getAge4Umeng() {
        String age = UserUtil.getAge4SelfAd();
        return TextUtils.isEmpty(age) ? getAppAge() : age;
    }

    public static String getAppAge() {
        return String.valueOf(App.get().METADATA.getInt("APP_AGE", 0));
    }

    /** The language number the servers group content by. */
    public static String getLangGroup() {
        return String.valueOf(UIUtil.getLanguageInt());
    }

    public static void requestAdList(String place) {
        AdManagerPao.requestAdList(place);
    }

    public static String getADData(String type) {
        return ApkUtil.isGoogleChannelApp() ? GoogleAdPao.getADData(type) : BBAdSystemPao.getADData(type);
    }

    public static void handleLocalData(String type) {
        if (ApkUtil.isGoogleChannelApp()) {
            GoogleAdPao.handleLocalData(type);
        } else {
            BBAdSystemPao.handleLocalData(type);
        }
    }

    /**
     * Default data (a JSON array) of an ad kind: the own-ad plug-in's local apps of that kind, and
     * for the welcome recommendation without them the ad manager's default list; "[]" when there is none.
     */
    public static String getDefaultData(String kind) {
        String data = BBAdSystemPao.getLocalApkData(kind);
        if (TextUtils.isEmpty(data) && AD_WELCOME.equals(kind)) {
            data = AdManagerPao.getWelReDefaultData();
        }
        return TextUtils.isEmpty(data) ? "[]" : data;
    }

    // ------------------------------------------------------------------ platform

    /**
     * The exit plug-in's exit dialog (with its ad) when it is there; otherwise asks whether to leave
     * the game, and yes closes the app's activities.
     */
    public static void showExitGameDialog() {
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                if (ShutdownPao.showExitDialog()) {
                    return;
                }
                Activity activity = App.get().getCurrentAct();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.route_exit_game)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                App.get().exit();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
    }

    public static boolean getDebug() {
        return App.get().debug;
    }

    public static String getLanguage() {
        return UIUtil.getLanguage();
    }

    /** Device facts as a JSON object. */
    public static String getDeviceInfo() {
        DisplayMetrics metrics = App.get().getResources().getDisplayMetrics();
        JsonObject json = new JsonObject();
        json.addProperty("model", Build.MODEL);
        json.addProperty("brand", Build.BRAND);
        json.addProperty("manufacturer", Build.MANUFACTURER);
        json.addProperty("osVersion", Build.VERSION.RELEASE);
        json.addProperty("sdk", Build.VERSION.SDK_INT);
        json.addProperty("width", metrics.widthPixels);
        json.addProperty("height", metrics.heightPixels);
        json.addProperty("density", metrics.density);
        json.addProperty("isTablet", UIUtil.isTablet());
        return json.toString();
    }

    public static String getVersionName() {
        return App.get().versionName;
    }

    public static String getPackageName() {
        return App.get().getPackageName();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /** The Wi-Fi hardware address; Android hides it from apps, which then get the fixed placeholder. */
    public static String getLocalMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format(Locale.US, "%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "mac: " + e);
        }
        return "02:00:00:00:00:00";
    }

    public static boolean isTablet() {
        return UIUtil.isTablet();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getCarrier() {
        TelephonyManager tm = (TelephonyManager) App.get().getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(App.get().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceId() {
        return DeviceUtil.getDeviceId(App.get());
    }

    public static String getSDTotalSize() {
        StatFs stat = sdStat();
        return SdUtil.getFormatSize(stat == null ? 0L : stat.getTotalBytes());
    }

    public static String getSDAvailableSize() {
        StatFs stat = sdStat();
        return SdUtil.getFormatSize(stat == null ? 0L : stat.getAvailableBytes());
    }

    private static StatFs sdStat() {
        try {
            return new StatFs(Environment.getExternalStorageDirectory().getPath());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String getSDCardPath() {
        return SDCardUtil.getSDPATH();
    }

    /** An id made once for this install and kept from then on. */
    public static synchronized String getGUID() {
        String guid = SpUtil.getString(SP_GUID, "");
        if (TextUtils.isEmpty(guid)) {
            guid = UUID.randomUUID().toString();
            SpUtil.putString(SP_GUID, guid);
        }
        return guid;
    }

    public static void setKeyChain(String key, String value) {
        KeyChainUtil.get().setKeyChain(key, value);
    }

    public static String getKeyChain(String key) {
        return KeyChainUtil.get().getKeyChain(key);
    }

    /** A key chain value is deleted by emptying it (an empty value reads as absent). */
    public static void deleteKeyChain(String key) {
        KeyChainUtil.get().setKeyChain(key, "");
    }

    // ------------------------------------------------------------------ platform 2

    /** Opens QQ for its groups, or says that QQ is missing. */
    public static void joinQQGroup() {
        if (!ApkUtil.launchApp(QQ_PACKAGE, false)) {
            ToastUtil.showToastShort(App.get().getString(R.string.route_qq_missing));
        }
    }

    public static void addGameLog(String msg, String tag, int type) {
        LogPao.addGameLog(msg, tag, type);
    }

    /** A PNG file is complete when it starts with the PNG signature and ends with the IEND chunk. */
    public static boolean isCompletePng(String filePath) {
        File file = new File(filePath);
        if (!file.isFile() || file.length() < 8 + 12) {
            return false;
        }
        byte[] signature = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};
        byte[] iend = {0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xAE, 0x42, 0x60, (byte) 0x82};
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[8];
            in.readFully(head);
            byte[] tail = new byte[12];
            in.seek(file.length() - 12);
            in.readFully(tail);
            return Arrays.equals(head, signature) && Arrays.equals(tail, iend);
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the image into the pictures of the device's album. */
    public static void saveImageToAlbum(String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return;
        }
        ContentResolver resolver = App.get().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, filePath.toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            if (out != null) {
                copy(in, out);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "saveImageToAlbum: " + e);
        }
    }

    public static void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivity(intent);
    }

    public static boolean isCurrentHaveSDCardPermission() {
        return SDCardUtil.readSDCard();
    }

    /** Opens the market page of the app so that it can be rated. */
    public static void giveMePraise(String appKey) {
        openMarket(appKey);
    }

    /** The game's share to a platform goes to the share plug-in. */
    public static void shareOne(int platform, String title, String text, String imagePath, String url, int width, int height) {
        UmengSharePao.share(platform, title, text, imagePath, url);
    }

    public static void playBoxMovie(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "video/*");
        startActivity(intent);
    }

    public static void showToast(String text) {
        ToastUtil.showToastShort(text);
    }

    public static void showToastLong(String text) {
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(App.get(), text, android.widget.Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void openBrowser(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // ------------------------------------------------------------------ apps

    public static boolean isWXInstalled() {
        return ApkUtil.isInstalledWeiXin();
    }

    public static boolean isQQInstalled() {
        return ApkUtil.isInstalled(QQ_PACKAGE);
    }

    public static boolean checkSamsungMarket() {
        return ApkUtil.isInstalled(SAMSUNG_MARKET_PACKAGE);
    }

    public static boolean checkXiaoMiMarket() {
        return ApkUtil.isInstalled(XIAOMI_MARKET_PACKAGE);
    }

    public static boolean checkDownloadMarket() {
        return BusinessMarketUtil.checkDownloadMarket();
    }

    /** Version code of the app's downloaded apk, else of the installed app; 0 when neither is there. */
    public static int getApkVersionCode(String appKey) {
        PackageManager pm = App.get().getPackageManager();
        String apkPath = PathUtil.getApkPath(appKey);
        if (new File(apkPath).isFile()) {
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
            if (info != null) {
                return info.versionCode;
            }
        }
        try {
            return pm.getPackageInfo(appKey, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void openOtherMarket(String appKey) {
        openMarket(appKey);
    }

    /** Installs the apk at filePath (appKey and type name the app for the logs). */
    public static void install(String filePath, String appKey, String type) {
        LogUtil.d(TAG, "install " + appKey + " (" + type + "): " + filePath);
        installFile(filePath);
    }

    /** Installs the downloaded apk of the app. */
    public static void installApk(String appKey) {
        installFile(PathUtil.getApkPath(appKey));
    }

    public static void launchApp(String appKey, boolean isCleanup) {
        ApkUtil.launchApp(appKey, isCleanup);
    }

    /** Asks the system to uninstall the app; PluginActivity tells the game the outcome (8402). */
    public static void uninstallApp(String appKey) {
        App.get().uninstallApk = appKey;
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + appKey));
        startActivityForResult(intent, REQUEST_UNINSTALL);
    }

    private static void installFile(String apkPath) {
        if (!new File(apkPath).isFile()) {
            LogUtil.e(TAG, "no apk at " + apkPath);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        startActivityForResult(intent, REQUEST_INSTALL);
    }

    private static void openMarket(String appKey) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appKey)));
    }

    // ------------------------------------------------------------------ files

    public static boolean unzip(String filePath, String desPath) {
        try {
            ZipUtil.unzip(filePath, desPath);
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "unzip " + filePath + ": " + e);
            return false;
        }
    }

    /**
     * Copies the asset filePath to dir/fileName; a relative dir is taken under the app's folder on
     * the SD card.
     */
    public static void copyAssets(String filePath, String dir, String fileName) {
        File target = new File(dir.startsWith("/") ? dir : C.Path.SD_PATH + dir, fileName);
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            LogUtil.e(TAG, "copyAssets: cannot create " + parent);
            return;
        }
        try (InputStream in = App.get().getAssets().open(filePath); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        } catch (IOException e) {
            LogUtil.e(TAG, "copyAssets " + filePath + ": " + e);
        }
    }

    /** A path under the SD card, absolute or relative to its root. */
    public static boolean isExistInSDCard(String filePath) {
        return SDCardUtil.checkFileExist(filePath.startsWith("/") ? filePath : SDCardUtil.getSDPATH() + filePath);
    }

    public static boolean checkFileInFilesDir(String filePath) {
        try {
            return BBFileUtil.checkFileInFilesDir(filePath);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean existsAssets(String filePath) {
        return AssetsUtil.checkFileExist(App.get(), filePath);
    }

    /** The names in an assets folder, as a JSON array. */
    public static String filepathes(String dirPath) {
        String[] names;
        try {
            names = App.get().getAssets().list(dirPath);
        } catch (IOException e) {
            names = null;
        }
        return new Gson().toJson(names == null ? new String[0] : names);
    }

    public static void removeDirectory(String dirPath) {
        BBFileUtil.removeDirectory(dirPath);
    }

    public static boolean removeFile(String filePath) {
        return BBFileUtil.removeFile(filePath);
    }

    public static void deleteDir4SDCard(String dirPath) {
        SDCardUtil.deleteDir4SDCard(dirPath);
    }

    public static void removeDirectoryThread(final String dirPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BBFileUtil.removeDirectory(dirPath);
            }
        }, "removeDirectory").start();
    }

    // ------------------------------------------------------------------ downloads

    /** Downloads under way, by the file they write. */
    private static final Map<String, DownloadInfo> DOWNLOADS = new ConcurrentHashMap<>();

    /**
     * Downloads url into the folder savePath, named after the url with the suffix; the engine hears
     * DOWNLOAD_CALLBACK with the url and "1" (done) or "0" (failed or cancelled).
     */
    public static void download(final String url, String savePath, String suffixName) {
        String ext = suffixName.startsWith(".") ? suffixName : "." + suffixName;
        DownloadInfo info = DownloadManager.get().getDownloadInfo(url, ext, null, savePath);
        start(info, new DownloadManager.DownloadListener() {
            @Override
            public void doDownload(DownloadInfo info) {
                if (info.state == DownloadInfo.STATE_FINISHED) {
                    GameCallbackManager.gameCallback(CALLBACK_DOWNLOAD, url, "1");
                } else if (info.state == DownloadInfo.STATE_FAILED || info.state == DownloadInfo.STATE_CANCELED) {
                    GameCallbackManager.gameCallback(CALLBACK_DOWNLOAD, url, "0");
                }
            }
        });
    }

    /** Cancels the download that writes filePath. */
    public static void cancel(String filePath) {
        DownloadInfo info = DOWNLOADS.remove(filePath);
        if (info != null) {
            DownloadManager.get().cancel(info, null);
        }
    }

    /** Progress of the app's apk download, "0".."100": 100 once the apk is complete. */
    public static String getApkDlProgress(String url, String appKey) {
        return getApkDlProgress(url, appKey, PathUtil.getApkPath(appKey));
    }

    /**
     * Progress of an apk download, "0".."100"; filePath is the apk or the folder it goes to
     * (then named after the app).
     */
    public static String getApkDlProgress(String url, String appKey, String filePath) {
        String path = TextUtils.isEmpty(filePath) ? PathUtil.getApkPath(appKey)
                : new File(filePath).isDirectory() ? new File(filePath, appKey + ".apk").getPath() : filePath;
        if (ApkUtil.apkIsComplete(path)) {
            return "100";
        }
        DownloadInfo info = DOWNLOADS.get(path);
        return String.valueOf(info == null ? 0 : percent(info));
    }

    /** Downloads the app's apk; rightNow installs it when done. */
    public static void dlApk(String url, final String appKey, String adType, final boolean rightNow) {
        LogUtil.d(TAG, "dlApk " + appKey + " (" + adType + ")");
        DownloadInfo info = DownloadManager.get().getDownloadInfo(url, ".apk", appKey, C.Path.APK_PATH);
        start(info, new DownloadManager.DownloadListener() {
            @Override
            public void doDownload(DownloadInfo info) {
                if (info.state == DownloadInfo.STATE_FINISHED && rightNow) {
                    installApk(appKey);
                }
            }
        });
    }

    /**
     * Downloads url to the file filePath in the background; its progress ("0".."100", "-1" on
     * failure) is kept under spKey. An apk (appKey given) is installed when done if isInstallation.
     */
    public static void downloadFile(String url, String filePath, final String spKey, String appKey, final boolean isInstallation) {
        File file = new File(filePath);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        DownloadInfo info = DownloadManager.get().getDownloadInfo(url, dot > 0 ? name.substring(dot) : "",
                dot > 0 ? name.substring(0, dot) : name, file.getParent());
        if (DOWNLOADS.containsKey(info.getFilePath())) {
            // Already under way: its progress goes on.
            return;
        }
        SpUtil.putString(spKey, "0");
        final boolean isApk = !TextUtils.isEmpty(appKey);
        start(info, new DownloadManager.DownloadListener() {
            @Override
            public void doDownload(DownloadInfo info) {
                switch (info.state) {
                    case DownloadInfo.STATE_DOWNLOADING:
                        SpUtil.putString(spKey, String.valueOf(percent(info)));
                        break;
                    case DownloadInfo.STATE_FINISHED:
                        SpUtil.putString(spKey, "100");
                        if (isApk && isInstallation) {
                            installFile(info.getFilePath());
                        }
                        break;
                    case DownloadInfo.STATE_FAILED:
                        SpUtil.putString(spKey, "-1");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public static String getDownloadProcess(String spKey) {
        return SpUtil.getString(spKey, "0");
    }

    /** Stops the download; its progress stays, and downloading it again starts it anew. */
    public static void pauseDownloadFile(String filePath) {
        cancel(filePath);
    }

    /** Stops the download and forgets it: the progress key and the partial file go. */
    public static void cancelDownloadFile(String filePath, String spKey) {
        cancel(filePath);
        SpUtil.remove(spKey);
        BBFileUtil.deleteFile(filePath);
    }

    private static void start(DownloadInfo info, final DownloadManager.DownloadListener listener) {
        final String path = info.getFilePath();
        if (DOWNLOADS.containsKey(path)) {
            // Already under way.
            return;
        }
        DOWNLOADS.put(path, info);
        DownloadManager.get().singleDownload(info, new DownloadManager.DownloadListener() {
            @Override
            public void doDownload(DownloadInfo info) {
                if (info.state == DownloadInfo.STATE_FINISHED || info.state == DownloadInfo.STATE_FAILED
                        || info.state == DownloadInfo.STATE_CANCELED) {
                    DOWNLOADS.remove(path, info);
                }
                listener.doDownload(info);
            }
        });
    }

    private static int percent(DownloadInfo info) {
        return info.totalSize <= 0 ? 0 : (int) (info.curSize * 100 / info.totalSize);
    }

    // ------------------------------------------------------------------ camera

    /** 1 = back, 2 = front (0 asks to switch to the other one). */
    private static int cameraPosition = 1;
    private static Camera camera;

    public static boolean hasCamera() {
        return App.get().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                && Camera.getNumberOfCameras() > 0;
    }

    public static boolean canSwitchCamera() {
        return cameraId(Camera.CameraInfo.CAMERA_FACING_BACK) >= 0 && cameraId(Camera.CameraInfo.CAMERA_FACING_FRONT) >= 0;
    }

    public static synchronized void switchCamera(int position) {
        int next = position == 0 ? (cameraPosition == 1 ? 2 : 1) : position;
        if (next == cameraPosition) {
            return;
        }
        cameraPosition = next;
        if (camera != null) {
            closeCamera();
            openCamera(next, 0, 0);
        }
    }

    public static synchronized int getCamarePosition() {
        return cameraPosition;
    }

    public static synchronized boolean isCameraOpen() {
        return camera != null;
    }

    public static synchronized void openCamera(int position, int width, int height) {
        if (camera != null) {
            closeCamera();
        }
        cameraPosition = position;
        int id = cameraId(position == 2 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        if (id < 0) {
            return;
        }
        try {
            camera = Camera.open(id);
            if (width > 0 && height > 0) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPictureSize(width, height);
                camera.setParameters(parameters);
            }
            camera.startPreview();
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "openCamera: " + e);
            camera = null;
        }
    }

    public static synchronized void closeCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } finally {
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Takes a picture with the open camera into path (into the app's files when empty); the engine
     * hears PHOTOGRAPH_CALLBACK with "path" and the file, or "" when no picture could be taken.
     */
    public static synchronized void photograph(int width, int height, String path) {
        final File file = TextUtils.isEmpty(path)
                ? new File(App.get().getFilesDir(), "photo_" + System.currentTimeMillis() + ".jpg") : new File(path);
        if (camera == null) {
            GameCallbackManager.gameCallback(CALLBACK_PHOTOGRAPH, "path", "");
            return;
        }
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    String result = "";
                    if (data != null) {
                        try (OutputStream out = new FileOutputStream(file)) {
                            out.write(data);
                            result = file.getPath();
                        } catch (IOException e) {
                            LogUtil.e(TAG, "photograph: " + e);
                        }
                    }
                    GameCallbackManager.gameCallback(CALLBACK_PHOTOGRAPH, "path", result);
                }
            });
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "photograph: " + e);
            GameCallbackManager.gameCallback(CALLBACK_PHOTOGRAPH, "path", "");
        }
    }

    private static int cameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    // ------------------------------------------------------------------ vibration and sound

    public static void vibrate() {
        Vibrator vibrator = (Vibrator) App.get().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(300);
        }
    }

    /** The game's sounds by id; an id is never given twice. */
    private static final Map<Integer, MediaPlayer> SOUNDS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_SOUND_ID = new AtomicInteger(1);

    /**
     * Plays a sound file (a path, or a file in the assets) and answers its id, or -1 when it cannot
     * be played.
     */
    public static int playSound(String soundName, boolean isLoop) {
        final int id = NEXT_SOUND_ID.getAndIncrement();
        MediaPlayer player = new MediaPlayer();
        try {
            setSource(player, soundName);
            player.setLooping(isLoop);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "playSound " + soundName + ": " + e);
            player.release();
            return -1;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopSound(id);
            }
        });
        SOUNDS.put(id, player);
        player.start();
        return id;
    }

    /** Length of the sound in seconds; 0 when it cannot be read. */
    public static double soundDuration(String soundName) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (new File(soundName).isFile()) {
                retriever.setDataSource(soundName);
            } else {
                try (AssetFileDescriptor fd = App.get().getAssets().openFd(soundName)) {
                    retriever.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                }
            }
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms) / 1000.0;
        } catch (IOException | RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing held
            }
        }
    }

    public static void pauseSound(int soundId) {
        MediaPlayer player = SOUNDS.get(soundId);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public static void resumeSound(int soundId) {
        MediaPlayer player = SOUNDS.get(soundId);
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public static void stopSound(int soundId) {
        MediaPlayer player = SOUNDS.remove(soundId);
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started
            }
            player.release();
        }
    }

    public static void stopAllSound() {
        for (Integer id : SOUNDS.keySet()) {
            stopSound(id);
        }
    }

    public static void pauseAllSound() {
        for (Integer id : SOUNDS.keySet()) {
            pauseSound(id);
        }
    }

    public static void resumeAllSound() {
        for (Integer id : SOUNDS.keySet()) {
            resumeSound(id);
        }
    }

    /** Volume 0..1 of one sound (its id as text). */
    public static void changeAudioVolume(String soundId, float volume) {
        MediaPlayer player;
        try {
            player = SOUNDS.get(Integer.parseInt(soundId));
        } catch (NumberFormatException e) {
            return;
        }
        if (player != null) {
            float v = Math.max(0f, Math.min(1f, volume));
            player.setVolume(v, v);
        }
    }

    private static void setSource(MediaPlayer player, String soundName) throws IOException {
        if (new File(soundName).isFile()) {
            player.setDataSource(soundName);
        } else {
            try (AssetFileDescriptor fd = App.get().getAssets().openFd(soundName)) {
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            }
        }
    }

    // ------------------------------------------------------------------ recording

    private static MediaRecorder recorder;
    private static MediaPlayer recordPlayer;

    public static boolean canRecord() {
        return App.get().getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)
                && PermissionUtil.hasPermission(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Records from the microphone into path (AAC in MPEG-4) with the given channels, sample rate and
     * bit rate.
     */
    public static synchronized void startRecord(String path, int width, int height, float channel, float rate, float bitRate) {
        stopRecord();
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setAudioChannels((int) channel);
            r.setAudioSamplingRate((int) rate);
            r.setAudioEncodingBitRate((int) bitRate);
            r.setOutputFile(path);
            r.prepare();
            r.start();
            recorder = r;
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "startRecord: " + e);
            r.release();
        }
    }

    public static synchronized void stopRecord() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
            }
            recorder.release();
            recorder = null;
        }
    }

    public static synchronized void playRecord(String path) {
        stopPlayRecord();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
            recordPlayer = player;
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "playRecord: " + e);
            player.release();
        }
    }

    /** The loudness of the recording now, 0..1; 0 when not recording. */
    public static synchronized double recordAveragePower() {
        if (recorder == null) {
            return 0;
        }
        try {
            return recorder.getMaxAmplitude() / 32767.0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static synchronized void stopPlayRecord() {
        if (recordPlayer != null) {
            try {
                recordPlayer.stop();
            } catch (IllegalStateException ignored) {
                // finished
            }
            recordPlayer.release();
            recordPlayer = null;
        }
    }

    // ------------------------------------------------------------------ mute listening

    private static BroadcastReceiver muteReceiver;

    /** Tells the engine (MUTE_CALLBACK, "isMute", "1"/"0") each time the ringer turns silent or loud. */
    public static synchronized void startMuteListen() {
        if (muteReceiver != null) {
            return;
        }
        muteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int mode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL);
                GameCallbackManager.gameCallback(CALLBACK_MUTE, "isMute", mode == AudioManager.RINGER_MODE_NORMAL ? "0" : "1");
            }
        };
        App.get().registerReceiver(muteReceiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
    }

    public static synchronized void stopMuteListen() {
        if (muteReceiver != null) {
            App.get().unregisterReceiver(muteReceiver);
            muteReceiver = null;
        }
    }

    public static synchronized boolean isMuteListen() {
        return muteReceiver != null;
    }

    // ------------------------------------------------------------------ helpers

    private static void startActivity(Intent intent) {
        Activity activity = App.get().getCurrentAct();
        try {
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                App.get().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (RuntimeException e) {
            // No app handles it (no browser, market or player).
            LogUtil.e(TAG, "start " + intent + ": " + e);
        }
    }

    private static void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = App.get().getCurrentAct();
        if (activity == null) {
            startActivity(intent);
            return;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "start " + intent + ": " + e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
