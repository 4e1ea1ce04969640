/*
 * Static helpers for an Android app: dp and screen-size math, network and package queries,
 * launching another app, phone validation, device id, parameter encryption, emoji-tag decoding,
 * preference-backed flags and playback-time formatting. Most methods stand alone and reach the
 * system through a passed Context or App.get(). Shared mutable state is limited to the last click
 * timestamp, used by recordClickTime and isFastClick, and one StringBuilder with its Formatter,
 * reused by formatMillis and formatSeconds. Flags and the sign are kept through PreferenceHelper,
 * and appendSign reads the stored sign back to add it to URLs. Several lookups catch failures and
 * return defaults such as 0, "" or null instead of throwing.
 */
package com.jalnoren.plugin.parentcenter.util;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.jalnoren.app.App;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.ShellCmdBuilder;
import com.jalnoren.utils.UserUtil;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.security.PublicKey;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description : 工具类
 */
public class CommonUtil {

    /**
     * Timestamp in milliseconds of the last accepted click; recordClickTime sets it directly and
     * isFastClick moves it forward only when a click is not fast.
     */
    private static long lastClickTime;
    /**
     * Output buffer shared by the two time formatters; it must be cleared before each format call
     * because the Formatter appends to it.
     */
    private static StringBuilder timeBuilder = new StringBuilder();
    /**
     * Writes into timeBuilder using the device's default locale.
     */
    private static Formatter timeFormatter = new Formatter(timeBuilder, Locale.getDefault());

    /**
     * Private so the class is used only through its static methods.
     */
    private CommonUtil() {
    }

    /**
     * 记录点击事件
     */
    public static void recordClickTime() {
        // Lets a caller start the fast-click window from a moment of its own choosing, not only
        // from the last isFastClick call.
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * 判断是否快速点击
     */
    public static boolean isFastClick() {
        // A click counts as fast when it comes less than 800 ms after the stored time, and the
        // stored time is then left unchanged, so repeated taps are measured from the last accepted
        // click. Example: stored 1000, now 1500 gives 500, which returns true; now 1900 gives 900,
        // which returns false and stores 1900. A difference of 0 or less is treated as not fast.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dp转px
     */
    public static int dpToPxInApp(float dpValue) {
        // Same rounding as dpToPx, but it uses the application's resources, so no Context is
        // needed.
        final float scale = App.get().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取屏幕短边的像素
     */
    public static int getMinScreenSize() {
        // Takes the smaller of width and height, so the result stays the same when the device
        // rotates.
        DisplayMetrics dm = App.get().getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 获取屏幕长边的像素
     */
    public static int getMaxScreenSize() {
        DisplayMetrics dm = App.get().getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 复制到剪切板
     */
    public static void copyToClipboard(Context context, String str) {
        // Replaces the current primary clip with a plain-text clip labelled "Label" and then shows
        // a short toast.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("Label", str));
        Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_SHORT).show();
    }

    /**
     * 检查网络
     *
     * @return true-有网络；false-无网络。
     */
    public static boolean isNetworkActive(Context context) {
        // The context argument is not used; the answer comes entirely from NetUtil.
        return NetUtil.isNetActive();
    }

    /**
     * 判断是否是数字流量网络。
     *
     * @return 移动网络返回true，否则返回false
     */
    public static boolean isMobileNetwork() {
        // Looks only at the currently active network, so a device with mobile data that is routing
        // over Wi-Fi returns false.
        ConnectivityManager connectivityManager = (ConnectivityManager) App.get().getSystemService(App.get().CONNECTIVITY_SERVICE);
        if (null == connectivityManager)
            return false;
        NetworkInfo mobNetInfo = connectivityManager.getActiveNetworkInfo();
        if (null == mobNetInfo)
            return false;
        if (mobNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

    /**
     * 获取版本号 versionCode
     */
    public static int getVersionCode(Context context) {
        // Any failure, including an unknown package, leaves the result at 0.
        int versionCode = 0;
        try {
            //获取softMgr对象
            PackageManager manager = context.getPackageManager();
            //获取包信息
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            //获取版本号
            versionCode = info.versionCode;
        } catch (Exception e) {
            //如果没有获取成功，则默认为0
            versionCode = 0;
        }
        return versionCode;
    }

    /**
     * 检查微信。
     */
    public static boolean isWeChatInstalled(Context context) {
        // Scans every installed package for an exact match on the hard-coded package name; a null
        // list counts as not installed.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                boolean istc = pn.equals("com.tencent.mm");
                if (istc) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 启动微信主界面
     */
    public static void launchWeChat(final Context context) {
        try {
            // When ShellCmdBuilder selects shell launching, the same action, flag, category and
            // component are sent as a shell command; otherwise a normal startActivity is used.
            if (ShellCmdBuilder.isCmdStartActivity()) {
                ShellCmdBuilder.get()
                        .setAction(Intent.ACTION_MAIN)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addCategory(Intent.CATEGORY_LAUNCHER)
                        .setComponent("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                        .execShellCmd();
            } else {
                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and
                // starting an activity from a non-Activity context requires it.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.setComponent(cn);
                context.startActivity(launchIntent);
            }
        } catch (ActivityNotFoundException anf) {
            // Only ActivityNotFoundException is caught; any other failure from either launch path
            // reaches the caller.
            Toast.makeText(context, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断是否有网络连接
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // A network counts only if it exists and is connected, unlike isMobileNetwork, which
        // checks only the type.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * 验证手机格式
     *
     * @param phone
     * @return
     */
    public static boolean isValidPhone(String phone) {
        return matchPhone(phone);
    }

    public static boolean matchPhone(String phone) {
        // Accepts exactly 11 digits: a listed three-digit prefix followed by eight more digits.
        // The pattern is compiled again on every call.
        String reg = "^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$";
        Pattern pat = Pattern.compile(reg);
        Matcher mat = pat.matcher(phone);
        return mat.matches();
    }

    /**
     * 获取设备 id
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        // Tries the telephony device id first; any exception is ignored and leaves the value
        // empty, which triggers the ANDROID_ID fallback.
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception ex) {
        }

        if (TextUtils.isEmpty(deviceId)) {
            try {
                // If this lookup also fails, the stack trace is printed and the returned value is
                // whatever deviceId already held.
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deviceId;
    }

    //加密
    public static String encryptParams(Map<String, String> map, String pk) {
        String rst = "";
        try {
            // Serializes the map to JSON, encrypts its bytes in the platform default charset with
            // a public key built from pk, and encodes the cipher bytes with EncodeUtil. Any
            // exception along the way yields "".
            String mapStr = GsonHelper.INSTANCE.toJson(map);
            PublicKey publicKey = CipherUtil.getPublicKey(pk);
            rst = EncodeUtil.encode(CipherUtil.encrypt(mapStr.getBytes(), publicKey));
        } catch (Exception e) {
        }
        return rst;
    }

    /**
     * 替换emoji表情标签
     *
     * @param target
     * @return
     */
    public static String replaceEmojiTags(String target) {
        String result = "";
        if (TextUtils.isEmpty(target)) {
            return result;
        }
        // Matches tags such as "[emoji:263a]"; the non-greedy group stops at the first closing
        // bracket.
        String regex = "\\[emoji:(\\S+?)\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(target);
        StringBuffer builder = new StringBuffer();
        while (matcher.find()) {
            // Removes the 7-character "[emoji:" prefix and the closing bracket, so "[emoji:263a]"
            // leaves "263a".
            String s = matcher.group(0).substring(7, matcher.group(0).length() - 1);
            s = toUnicodeEscape(s);
            s = unicodeToString(s);
            // Each tag is replaced with its decoded character, and appendTail then copies the text
            // after the last tag.
            matcher.appendReplacement(builder, s);
        }
        matcher.appendTail(builder);
        result = builder.toString();
        return result;
    }

    public static String toUnicodeEscape(String str) {
        StringBuffer sb = new StringBuffer(str);
        for (int i = 0; i < sb.length(); i += 6) {
            sb.insert(i, "\\u");
        }
        return sb.toString();
    }

    public static String unicodeToString(String s) {
        if (s == null) {
            s = "";
        }
        if (s.indexOf("\\u") == -1) {
            return s;
        }
        StringBuffer sbu = new StringBuffer(1000);
        // The bound "length - 5" drops any trailing piece shorter than a full six-character group.
        for (int i = 0; i < s.length() - 5; i += 6) {
            String str = (String) s.subSequence(i, i + 6);
            String s2 = str.substring(2); //去掉“\\u”
            int idx = 0;
            for (int j = 0; j < s2.length(); j++) {
                int c = s2.charAt(j);
                // Only digits and lowercase a to f are mapped; each digit is weighted by a power
                // of 16. Example: "263a" gives 2*4096 + 6*256 + 3*16 + 10 = 9786, which is 0x263a.
                switch (c) {
                    case 'a':
                        c = 10;
                        break;
                    case 'b':
                        c = 11;
                        break;
                    case 'c':
                        c = 12;
                        break;
                    case 'd':
                        c = 13;
                        break;
                    case 'e':
                        c = 14;
                        break;
                    case 'f':
                        c = 15;
                        break;
                    default:
                        c -= '0';
                }
                idx += c * (int) Math.pow(16, s2.length() - j - 1);
            }
            // Each group becomes one UTF-16 char, so a two-group surrogate pair together forms a
            // single emoji.
            sbu.append((char) idx);
        }
        return sbu.toString();
    }

    /**
     * 将休息时，未登录的提示保存。
     *
     * @param isShow
     */
    public static void setRestNoLoginTip(boolean isShow) {
        // The flags stored below default to false for the not-logged-in tips and to true for the
        // red dots and the guide when nothing has been saved yet.
        PreferenceHelper.getInstance().putBoolean("rest_nologin_tip", isShow);
    }

    /**
     * 获取休息时，未登录的是否已提醒。
     */
    public static boolean getRestNoLoginTip() {
        return PreferenceHelper.getInstance().getBoolean("rest_nologin_tip", false);
    }

    /**
     * 将个人中心，未登录的提示保存。
     *
     * @param isShow
     */
    public static void setBabyInfoNoLoginTip(boolean isShow) {
        PreferenceHelper.getInstance().putBoolean("babyinfo_nologin_tip", isShow);
    }

    /**
     * 获取个人中心，未登录的是否已提醒。
     */
    public static boolean getBabyInfoNoLoginTip() {
        return PreferenceHelper.getInstance().getBoolean("babyinfo_nologin_tip", false);
    }

    /**
     * 存储我的红点
     * 默认为true
     */
    public static void setMineRedDot(boolean value) {
        PreferenceHelper.getInstance().putBoolean("mine_reddot", value);
    }

    /**
     * 获取我的红点
     * 默认为true
     */
    public static boolean getMineRedDot() {
        return PreferenceHelper.getInstance().getBoolean("mine_reddot", true);
    }

    /**
     * 存储个人中心红点
     * 默认为true
     */
    public static void setBabyInfoRedDot(boolean value) {
        PreferenceHelper.getInstance().putBoolean("babyinfo_reddot", value);
    }

    /**
     * 获取个人中心红点
     * 默认为true
     */
    public static boolean getBabyInfoRedDot() {
        return PreferenceHelper.getInstance().getBoolean("babyinfo_reddot", true);
    }

    /**
     * 存储是否显示引导
     * 默认为true
     */
    public static void setShowGuide(boolean value) {
        PreferenceHelper.getInstance().putBoolean("show_guide", value);
    }

    /**
     * 获取是否显示引导
     * 默认为true
     */
    public static boolean getShowGuide() {
        return PreferenceHelper.getInstance().getBoolean("show_guide", true);
    }

    /**
     * View抖动动画
     *
     * @param btn
     */
    public static void shakeView(View btn) {
        // Scales from 1 to 1.3 around the view's centre; with one reverse repeat, the view grows
        // for 180 ms and then shrinks back for another 180 ms.
        ScaleAnimation animation = new ScaleAnimation(1, 1.3f, 1, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(180);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        btn.startAnimation(animation);
        animation.start();
    }

    /**
     * 存储签名
     *
     * @param sign
     */
    public static void saveSign(String sign) {
        // Stored under the "sign" key, which getSign reads and appendSign adds to URLs.
        PreferenceHelper.getInstance().putString("sign", sign);
    }

    /**
     * 获取保存的签名
     *
     * @return sign
     */
    public static String getSign() {
        return PreferenceHelper.getInstance().getString("sign");
    }

    /**
     * 地址拼接签名。
     *
     * @param url
     * @return
     */
    public static String appendSign(String url) {
        // The separator depends on whether a query string already exists: "a/p" becomes
        // "a/p?sign=X" and "a/p?x=1" becomes "a/p?x=1&sign=X". An empty or null url gives "".
        if (TextUtils.isEmpty(url)) {
            return "";
        } else if (url.contains("?")) {
            return url + "&sign=" + getSign();
        }
        return url + "?sign=" + getSign();
    }

    /**
     * 获取应用名称
     */
    public static String getAppName() {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        try {
            packageManager = App.get().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(App.get().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        // Resolves the label that the package manager reports for this app's own package.
        String applicationName = packageManager.getApplicationLabel(applicationInfo).toString();
        return applicationName;
    }

    /**
     * 获取应用图标
     *
     * @param pkg
     * @return
     */
    public static Drawable getAppIcon(String pkg) {
        Drawable drawable = null;
        try {
            // Returns null when no package with that name is installed.
            drawable = App.get().getPackageManager().getApplicationIcon(pkg);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return drawable;
    }

    /**
     * 获取应用Version Name
     */
    public static String getAppVersionName(String pkg) {
        PackageManager pm = App.get().getPackageManager();
        try {
            // Returns "" when the package is not installed.
            PackageInfo pInfo = pm.getPackageInfo(pkg, 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 构建网页分享。
     *
     * @return
     */
    public static UMWeb buildWebShare(String url, String title, UMImage umImage, String descript) {
        // Bundles the link, title, thumbnail and description into one share object from the
        // social-share library.
        UMWeb web = new com.umeng.socialize.media.UMWeb(url);
        web.setTitle(title);   //标题
        web.setThumb(umImage);  //缩略图
        web.setDescription(descript);//描述
        return web;
    }

    /**
     * 获取年龄段。
     *
     * @return
     */
    public static String getAgeRange() {
        // The birthday is read from KeyChainUtil and reduced by UserUtil.handlerAge; an empty
        // result maps to the all-ages label.
        String ageReplace = UserUtil.handlerAge(KeyChainUtil.get().getKeyChain("PCData_Birthday"));
        String age = "";
        if (TextUtils.isEmpty(ageReplace))
            return "通龄";
        // The values "1" to "4" map to one-year bands, and any other non-empty value falls to the
        // "5+" band.
        switch (ageReplace) {
            case "1":
                age = "1-2岁";
                break;
            case "2":
                age = "2-3岁";
                break;
            case "3":
                age = "3-4岁";
                break;
            case "4":
                age = "4-5岁";
                break;
            default:
                age = "5+岁";
                break;
        }
        return age;
    }

    /**
     * 获取播放时长。
     *
     * @param milliSeconds
     * @return
     */
    public static String formatMillis(long milliSeconds) {
        // Converts to whole seconds and then splits them into hours, minutes and seconds. Example:
        // 3725000 ms gives 3725 s, which formats as "1:02:05", while 65000 ms gives "01:05". Hours
        // are shown only when they are non-zero and are not zero-padded.
        int totalSeconds = (int) milliSeconds / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Clears the shared builder first, because the Formatter appends to it and earlier output
        // would otherwise stay in front.
        timeBuilder.setLength(0);
        return hours > 0 ? timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : timeFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * 获取播放时长。
     *
     * @param second
     * @return
     */
    public static String formatSeconds(long second) {
        // Same layout as formatMillis, but the input is already in seconds, so 125 gives "02:05".
        int totalSeconds = (int) (second);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        timeBuilder.setLength(0);
        return hours > 0 ? timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : timeFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * 获取字符串长度。
     * <p>
     * 中文字符将被算作 2 个单位长度
     * 其他字符将被算作 1 个单位长度，如字母、数字等
     *
     * @param s
     * @return
     */
    public static int getStringWidth(String s) {
        int width = 0;
        for (int i = 0; i < s.length(); i++) {
            String temp = s.substring(i, i + 1);
            // Only the CJK range U+4E00 to U+9FA5 counts as two units, so Chinese punctuation and
            // other characters count as one. Example: "ab中" gives 1 + 1 + 2 = 4.
            if (temp.matches("[\u4E00-\u9FA5]")) { // 判断是否为中文字符
                width += 2;
            } else {
                width += 1;
            }
        }
        return width;
    }

    /**
     * 解析距离 e.g. "1M", "23.7m"
     *
     * @param str
     * @return
     */
    public static float parseMeters(String str) {
        float rst;
        try {
            // Removes every m or M before parsing, so "23.7m" gives 23.7 and "1M" gives 1. A null
            // or unparsable string gives 0.
            rst = Float.parseFloat(str.replace("m", "").replace("M", ""));
        } catch (Exception e) {
            rst = 0;
        }
        return rst;
    }
}
