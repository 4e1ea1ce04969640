/*
 * Keeps string key/value pairs in one small XML file per instance, inside a shared cache directory
 * on the SD card path. The constructor stores the file name and calls init. init does nothing
 * while ParentCenterConstants.guideShown is false; once it is true, init either creates an empty
 * file and notifies PluginManager, or loads the existing file into the in-memory map. getValue and
 * setValue both go through isReady, which retries init lazily, so calls made before the flag is
 * set return the default or are dropped. Each setValue rewrites the whole file from the map, while
 * clear removes the file through BBFileUtil without touching the map.
 */
package com.jalnoren.plugin.parentcenter.cache;

import android.text.TextUtils;
import android.util.Xml;

import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.parentcenter.account.ParentCenterConstants;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SDCardUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 负责用于存储键值对数据
 */
public class KeyChainCache {
    /**
     * 1 "cf.b"  家长中心相关的键值对。
     * 1.1 "cr.b"  教育中心相关的键值对。
     * 1.2 "os.b"  运营系统相关的键值对。
     * 1.3 "dis.b"  打点功能相关的键值对。
     * 2 "gt.b"  gametime相关的键值对。
     * 2.1 "gtt.b"  游戏时间相关的键值对。
     * 3.1 "log.b"  打点log的键值对
     * 3.1 "pm.b" 家长信箱打点
     */

    public static final String disFileName = "dis.b";
    /**
     * Meant as the constructor's cacheFlag; each names a separate file in cacheDir, so the same
     * key in two files never collides.
     */
    public static final String crFileName = "cr.b";
    public static final String osFileName = "os.b";
    public static final String cfFileName = "cf.b";
    public static final String gtFileName = "gt.b";
    public static final String gttFileName = "gtt.b";
    public static final String logFileName = "log.b";
    public static final String pmFileName = "pm.b";

    /**
     * 家长中心
     */
    private String fileName = cfFileName;

    /**
     * Keys become XML element names in save, so any key must be a valid XML name; these upper-case
     * underscore forms are.
     */
    public static final String parentsMailBubblesKey = "VARIABLE_PARENTS_MAIL_BUBBLES";  //家长信箱的气泡是否显示
    public static final String firstOpenCourseCenterKey = "VARIABLE_FIRST_OPEN_COURSE_CENTER";  //是否是首次打开课程中心
    public static final String showWelfareBubblesTimeKey = "VARIABLE_SHOW_WELFARE_BUBBLES_TIME";  //福利气泡最后显示的时间戳
    public static final String welfareClickTriggerKey = "VARIABLE_WELFARE_CLICK_TRIGGER";  //福利红点是否点击隐藏
    public static final String updateCurriculumKey = "VARIABLE_UPDATE_CURRICULUM";  //更新课程中心
    public static final String showEntranceLoginTimeKey = "VARIABLE_SHOW_ENTRANCE_LOGIN_TIME"; // 入口登录提示时间戳
    public static final String firstOpenBabyCourseCenterKey = "VARIABLE_FIRST_OPEN_BABY_COURSE_CENTER";  //是否是首次打开宝宝课程中心
    public static final String weeklyReportTipKey = "VARIABLE_WEEKLY_REPORT_TIP";

    /**
     *  学习报告
     */
    static final String parentsMailKey = "DATA_PARENTS_MAIL";  //家长信箱数据
    static final String quantitativeTableKey = "DATA_QUANTITATIVETABLE";  //总量化表
    static final String weeklyReportKey = "DATA_WEEKLYREPORT_V1";  //周期报告
    static final String milestoneKey = "DATA_MILESTONE_V1";  //成就
    static final String gameTimesKey = "DATA_GAMETIMES";  //游戏时间
    static final String appCourseInfoKey = "DATA_APP_COURSE_INFO";  //游戏表
    static final String totalGameTimesKey = "DATA_TOTAL_GAMETIMES";  //游戏总时间
    static final String useLogKey = "DATA_USELOG";  //积分日志数据
    static final String otherScoreKey = "DATA_OTHERSCORE";  //其它分数
    static final String learningLogKey = "DATA_LEARNINGLOG";  //学习报告
    static final String activityBannerKey = "DATA_ACTIVITYBANNER";  // 活动banner

    /**
     * 宝贝课程
     */
    static final String courseMapKey = "COURSE_MAP";  // 课程中心
    static final String courseRoomListKey = "COURSE_ROOM_LIST";  //课程中心中的房间
    static final String lastClickCourseKey = "LAST_CLICK_COURSE";// 最后一次点击的课程
    static final String lastLearningCourseKey = "LAST_FOR_LEARNING_COURSE";// 最后一次学习的课程

    /**
     * XML根节点标签
     */
    private static String rootTag = "keychain";
    /**
     * 缓存目录
     */
    private static String cacheDir = SDCardUtil.getSDPATH() + "com.ralbetec.jalnoren/cache_file";

    /**
     * In-memory copy of the file; null until init creates or loads it, and replaced as a whole by
     * load.
     */
    private HashMap<String, String> entries;
    /**
     * Set only at the end of an init that got past the guide check; isReady reads it to decide
     * whether to call init again.
     */
    private boolean initialized = false;

    private boolean pending = false;

    /**
     * 家长中心 学习报告构造方法
     *
     * @param cacheFlag 缓存文件类型
     */
    public KeyChainCache(String cacheFlag) {
        // Assigned before init runs, because init, save and load all build the file path from
        // fileName.
        fileName = cacheFlag;
        init();
    }


    public void init() {
        try {
            // Before the guide has been shown, nothing on disk is touched and initialized stays
            // false, so isReady will call init again later.
            if (!ParentCenterConstants.guideShown) {
                return;
            }
            String fileFullName = cacheDir + "/";
            boolean exist = SDCardUtil.checkFileExist(fileFullName, fileName);
            if (!exist) {
                // Creates the directory chain first, because the FileOutputStream in save cannot
                // create a missing parent directory.
                File file = new File(cacheDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // A new file is written at once as an empty root element, so a later load finds a
                // well-formed document.
                entries = new HashMap<>();
                save();
                // PluginManager is notified only when the file is first created, not when an
                // existing file is loaded.
                PluginManager.get().onKeyChainInit();
            } else {
                try {
                    load();
                } catch (Exception e) {
                    // An unreadable file starts again empty, as a missing one does; the next set
                    // writes it anew.
                    entries = new HashMap<>();
                }
            }
            // Reached unless save threw; that exception is swallowed and leaves initialized false,
            // so isReady retries init on the next call.
            initialized = true;
        } catch (Exception ex) {

        }
    }

    /**
     * 增加一些初始化的处理
     *
     * @return 是否已初始化
     */
    public boolean isReady() {
        // Retries only while the guide flag is set; before that, every call returns false without
        // touching disk.
        if (!initialized && ParentCenterConstants.guideShown) {
            init();
        }
        return initialized;
    }

    public String getValue(String key, String defaultValue) {
        LogUtil.e("getKeyChain" + key + " " + defaultValue);

        if (!isReady()) {
            return defaultValue;
        }
        // An empty key, or a map that was never created, falls through to defaultValue.
        if (!TextUtils.isEmpty(key) && entries != null) {
            String s = entries.get(key);
            // An empty stored string counts as absent, so after setValue("K", "") a call to
            // getValue("K", "d") returns "d".
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
        }

        return defaultValue;
    }

    public void setValue(String key, String value) {
        LogUtil.e("setKeyChain" + key + " " + value);

        // Writes made before the cache is ready are discarded, not queued.
        if (!isReady()) {
            return;
        }
        try {
            if (entries != null) {
                // The map is updated before save, so if save throws, the new value can still be
                // read from memory until the next load.
                entries.put(key, value);
                save();
            }
        } catch (Exception ex) {
            LogUtil.e("KeyChain", ex.toString());
            LogUtil.e(ex);
            ex.printStackTrace();
        }
    }

    public void clear() {
        LogUtil.e("删除lr.b文件");
        // Deletes only the file; entries and initialized keep their state, so getValue goes on
        // returning the values held in memory.
        BBFileUtil.deleteFile(cacheDir + "/" + fileName);
    }

    private void save() throws Exception {
        // Opens the file for overwrite, so each save replaces the whole file with the current map.
        FileOutputStream fos = new FileOutputStream(new File(cacheDir + "/" + fileName));
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(fos, "UTF-8");
        serializer.startDocument("UTF-8", true);
        // Layout is a root element named keychain with one child per entry, named by the key and
        // holding the value as text; for example, entry A=1 becomes child A with text 1.
        serializer.startTag(null, rootTag);
        if (entries != null && entries.size() > 0) {
            for (Map.Entry<String, String> item : entries.entrySet()) {
                String key = item.getKey();
                String value = item.getValue();
                serializer.startTag(null, key);
                serializer.text(value);
                serializer.endTag(null, key);
            }
        }
        serializer.endTag(null, rootTag);
        serializer.endDocument();
        fos.flush();
        fos.close();
    }

    private void load() throws Exception {
        FileInputStream fis = new FileInputStream(new File(cacheDir + "/", fileName));
        try {
        // Entries are collected in ee and assigned to entries only after the whole document has
        // parsed, so a parse error leaves the previous map in place.
        HashMap<String, String> ee = null;
        XmlPullParser pullParser = Xml.newPullParser();  //获取pull解析器对象

        pullParser.setInput(fis, "UTF-8");
        int eventType = pullParser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            // getName is null for events that are not tags, such as text and the document start.
            String nodeName = pullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    ee = new HashMap<>();
                    break;
                case XmlPullParser.START_TAG:
                    if (nodeName != null) {
                        // Every start tag other than the root becomes an entry, and nextText reads
                        // its text up to the end tag; if a key repeats, the later value wins
                        // through put.
                        if (!rootTag.equals(nodeName)) {
                            ee.put(nodeName, pullParser.nextText());
                        }
                    }
                    break;
            }
            eventType = pullParser.next();
        }
        entries = ee;
        } finally {
            // Closed in finally so the stream is released even when parsing throws.
            fis.close();
        }
    }
}
