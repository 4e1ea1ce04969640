/*
 * Loads the ad list for one ad position, picks which entries to keep, and manages their downloaded
 * files and stored state. initPosition must run first because it builds every storage key and the
 * selection limits. requestAdList then either downloads and unzips a new JSON package or reuses
 * the unzipped one, and passes the parsed bean to the subclass through handleAdJson and
 * onDataPrepared. The addAds family fills selectedAds up to adLimit plus selfAdLimit entries.
 * assembleAdLists sorts those entries into four category lists, stores each one, and gathers the
 * entries whose image file is missing into allAds, which showFirstAd and showNextAd hand to showAd
 * in order. Storage goes through KeyChainUtil or AdCache when App.writeSDCard is set and through
 * SpUtil otherwise.
 */
package com.jalnoren.plugin.babybusad.loader;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.bean.ADDetailBean;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.bean.JsonInfoBean;
import com.jalnoren.bean.RegionListBean;
import com.jalnoren.plugin.babybusad.PluginJalnorenAd;
import com.jalnoren.plugin.babybusad.ad.AdConfigManager;
import com.jalnoren.plugin.babybusad.bean.ADJsonBean;
import com.jalnoren.plugin.babybusad.bean.AdShowNumBean;
import com.jalnoren.plugin.babybusad.bean.BlackAppBean;
import com.jalnoren.plugin.babybusad.cache.AdCache;
import com.jalnoren.plugins.pao.LogPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.AssetsUtil;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.IOUtil;
import com.jalnoren.utils.IntegerUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SDCardUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.StringUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.UserUtil;
import com.jalnoren.utils.ZipUtil;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.jalnoren.utils.downloadutils.DownloadManager;
import com.jalnoren.utils.downloadutils.InstallUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 广告列表加载，选择，展示
 *
 */
public abstract class AdListLoader {

    /**
     * Index into allAds of the entry last passed to showAd; showFirstAd sets it to 0 and
     * showNextAd moves it forward.
     */
    private int currentIndex;
    // 请求标识，只请求一次
    boolean requested = false;
    /**
     * TAG
     */
    public String TAG;

    //广告相关信息
    /**
     * 拼接在路径中的文件夹前缀
     */
    protected String folderPrefix;
    /**
     * Set by initPosition and built into every per-position key below, so calls that read or write
     * storage give wrong keys until initPosition has run.
     */
    private String adPosition;
    /**
     * Key of the stored all-age self-ad list; getAdJsonFromCache also searches it first.
     */
    String selfAdKey;
    private String selfBlackListKey;
    private String defaultBlackListKey;
    String adKey;
    /**
     * Key of the age-specific self-ad list; the age is read once in initPosition, e.g. position
     * "4" with age 3 gives "selfad_4_3".
     */
    String selfAdListKey;
    String independentSelfAdKey;
    /**
     * Base name of the unzipped JSON file, which is read from folderPath + jsonFileName + ".json".
     */
    private String jsonFileName;
    /**
     * Both paths are set by initPaths and copied into jsonInfo, so initPaths must run before
     * handleJsonInfo.
     */
    private String relativePath;
    private String folderPath;
    private JsonInfoBean jsonInfo;
    /**
     * SharedPreferences key holding the show-count list as Gson JSON.
     */
    private String showNumListKey;
    /**
     * Holds the server updatetime of the last package that unzipped successfully; it includes the
     * age, so a different age looks up a different saved time.
     */
    private String jsonSaveKey;

    // 需要展示的广告列表
    List<ADDetailBean> selectedAds;
    // 需要下载展示的广告列表
    private List<ADDetailBean> allAds;
    //通屏广告列表
    List<ADDetailBean> adList;
    //通龄广告列表
    List<ADDetailBean> allAgeSelfAds;
    //1周岁广告列表
    List<ADDetailBean> oneAgeSelfAds;
    //独立开屏
    private List<ADDetailBean> independentSelfAds;

    ADDetailBean adDetail;

    // 选择逻辑相关参数
    int selfAdLimit;
    /**
     * adLimit caps entries taken by addNativeAd and selfAdLimit caps entries taken by addSelfAd;
     * initLimits sets both.
     */
    int adLimit;
    /**
     * Running counts checked against adLimit and selfAdLimit; only resetSelectedAds sets them back
     * to zero.
     */
    int adCount;
    int selfAdCount;

    /**
     * 各种来源
     */
    //本地广告
    List<ADDetailBean> cachedAds;
    //本地自己广告
    List<ADDetailBean> cachedSelfAds;
    /**
     * This class only reads these lists, and each loadCached method skips a null one, so they must
     * be assigned before those methods run.
     */
    List<ADDetailBean> cachedDefaultSelfAds;
    List<ADDetailBean> cachedIndependentAds;
    //默认数据
    List<DefaultDataBean> defaultAds;
    //展示次数缓存
    List<AdShowNumBean> showNumList;


    // 子类实现：数据准备完成回调
    public abstract void onDataPrepared();

    // 子类实现：展示广告
    public abstract void showAd(ADDetailBean adDetailBean);

    // 子类实现：处理广告数据
    public abstract void handleAdJson(ADJsonBean adJsonBean);


    /**
     * 设置广告位置并初始化相关参数
     */
    public void initPosition(String position) {
        // Example for position "4": adKey "ad_4", selfAdKey "selfad_4_0", independentSelfAdKey
        // "selfad_independent_4", blacklists "bl_self_4" and "bl_def_4", show counts
        // "ad_show_num_list_4".
        adPosition = position;
        adKey = "ad_" + adPosition;
        selfAdKey = "selfad_" + adPosition + "_0";
        selfAdListKey = "selfad_" + adPosition + "_" + AdConfigManager.getInstance().age;
        independentSelfAdKey = "selfad_independent_" + adPosition;
        selfBlackListKey = "bl_self_" + adPosition;
        defaultBlackListKey = "bl_def_" + adPosition;
        showNumListKey = "ad_show_num_list_" + adPosition;
        jsonFileName = AdConfigManager.getInstance().buildAdKey(adPosition);
        jsonSaveKey = "json_save_" + jsonFileName + "_" + AdConfigManager.getInstance().age;
        initLimits(adPosition);
    }

    /**
     * 初始化广告展示数量限制
     */
    private void initLimits(String position) {
        // Position "4" allows 5 in-time ads plus 1 not-yet-started ad, so isSelectionFull is true
        // at 6 entries; any other position is full at 3.
        selfAdLimit = 1;
        if (TextUtils.equals("4", position)) {
            adLimit = 5;
        } else {
            adLimit = 2;
        }
    }

    /**
     * 请求广告列表
     */
    public void requestAdList(JsonInfoBean jsonInfoBean) {
        LogUtil.e(TAG, "canRequestAdList =" + canRequestAdList());
        // Only the first call on an instance goes on; this class never clears requested, so later
        // calls, including ones with new server info, are ignored.
        if (canRequestAdList()) {
            // The flag is set before any work starts, so a call that comes in while the download
            // or unzip is still running is also rejected.
            markRequested();

            // Paths and the selection state are reset first, because handleJsonInfo copies the
            // paths into jsonInfo and the subclass fills selectedAds during loadJsonData.
            initPaths();
            resetSelectedAds();

            // With no server info the code falls back to whatever package an earlier run unzipped.
            if (jsonInfoBean != null) {
                handleJsonInfo(jsonInfoBean);
            } else {
                checkLocalJson();
            }
        }
    }

    /**
     * 重置选择列表
     */
    private void resetSelectedAds() {
        selectedAds = new ArrayList<>();
        adCount = 0;
        selfAdCount = 0;
    }

    /**
     * 初始化路径
     */
    public void initPaths() {
        // Each folderPrefix and age pair gets its own folder; relativePath ends with "/" so file
        // names can be appended directly, as readJsonFile does.
        if (App.writeSDCard) {
            relativePath = PluginJalnorenAd.JSON_FOLDER_PUB + folderPrefix + AdConfigManager.getInstance().age + "/";
            folderPath = C.Path.SD_PATH + relativePath;
        } else {
            relativePath = "/bb_data/" + folderPrefix + AdConfigManager.getInstance().age + "/";
            folderPath = C.Path.SELF_PATH + relativePath;
        }
        LogUtil.e(TAG, "relativePath = " + relativePath);
        LogUtil.e(TAG, "folderPath = " + folderPath);
    }

    /**
     * 检查本地JSON文件是否存在
     */
    private void checkLocalJson() {
        // The check is on the folder given by relativePath, not on the JSON file itself; if the
        // check fails or throws, nothing else happens on this path.
        boolean exits = false;
        try {
            exits = App.writeSDCard ? BBFileUtil.checkFileInSdcardDir(relativePath) :
                    BBFileUtil.checkFileInFilesDir(relativePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.e(TAG, "exits =" + exits);
        if (exits) {
            loadJsonData();
        }
    }

    /**
     * 处理服务器返回的JSON信息
     */
    private void handleJsonInfo(JsonInfoBean jsonInfoBean) {
        if (jsonInfoBean != null) {
            jsonInfo = jsonInfoBean;
            // This changes the caller's bean: the file name becomes a full URL under the default
            // zip base, and downloadJsonZip reads it back.
            jsonInfo.setFile(UrlUtil.getUrl4DefaultZip() + jsonInfo.getFile());
            jsonInfo.setRelativePath(relativePath);
            jsonInfo.setFolderPath(folderPath);
            LogUtil.e(TAG, "downloadUrl = " + jsonInfo.getFile());
            // needUpdateJson runs first and may delete the folder; isJsonFileExists is only
            // evaluated when the times match, so a package with the same time but a lost JSON file
            // is downloaded again.
            if (needUpdateJson() || !isJsonFileExists()) {
                LogUtil.e(TAG, "要更新");
                downloadJsonZip();
            } else {
                LogUtil.e(TAG, "更新时间相同");
                checkLocalJson();
            }
        } else {
            endRequest();
        }
    }

    /**
     * 判断是否需要更新JSON文件
     */
    private boolean needUpdateJson() {
        // Returns true, meaning download, when no time is saved or the server time differs; in
        // both cases the local folder has already been deleted. Example: saved "100" and server
        // "101" means the folder is removed and the method returns true.
        String savedUpdateTime = getSavedUpdateTime();
        if (TextUtils.isEmpty(savedUpdateTime)) {
            return true;
        }
        String updatetime = jsonInfo.getUpdatetime();
        LogUtil.e(TAG, "文件更新时间 = " + updatetime);
        LogUtil.e(TAG, "本地文件更新时间 = " + savedUpdateTime);
        boolean equal = TextUtils.equals(updatetime, savedUpdateTime);
        if (!equal) {
            removeLocalResources(folderPath);
        }
        return !equal;
    }

    /**
     * 检查JSON文件是否存在
     */
    private boolean isJsonFileExists() {
        // Same path that readJsonFile opens.
        String path = folderPath + jsonFileName + ".json";
        return BBFileUtil.checkFile(path);
    }

    /**
     * 获取保存的更新时间
     */
    private String getSavedUpdateTime() {
        // Side effect: a missing saved time deletes the whole package folder, so files without a
        // recorded time are never reused.
        String keyChain = "";
        if (App.writeSDCard) {
            keyChain = KeyChainUtil.get().getKeyChain(jsonSaveKey);
        } else {
            keyChain = SpUtil.getString(jsonSaveKey, "");
        }
        if (TextUtils.isEmpty(keyChain)) {
            removeLocalResources(folderPath);
            return "";
        }
        return keyChain;
    }

    /**
     * 下载JSON压缩包
     */
    private void downloadJsonZip() {
        // The URL already includes the zip base added in handleJsonInfo; a URL with no file name
        // ends the request without downloading.
        String downloadUrl = jsonInfo.getFile();
        String fileNameWithOutExtension = StringUtil.getFileNameWithOutExtension(jsonInfo.getFile());
        if (TextUtils.isEmpty(fileNameWithOutExtension)) {
            endRequest();
            return;
        }
        jsonInfo.setFileName(fileNameWithOutExtension);
        String folderPath = jsonInfo.getFolderPath();
        // The zip is downloaded into the package folder, and unzipJsonFile later extracts it
        // there.
        DownloadInfo downloadInfo = DownloadManager.get()
                .getDownloadInfo(downloadUrl,
                        null,
                        null,
                        folderPath);
        DownloadManager.get().dlMediaResourceWithPool(downloadInfo, new DownloadManager.DownloadListener() {
            @Override
            public void doDownload(DownloadInfo downloadInfo) {
                // State 5 is handled as success and unzips on a new thread, 4 as failure, and 7 is
                // only logged; any other state is ignored.
                if (downloadInfo.state == 5) {
                    LogUtil.e(TAG, "json zip下载成功");
                    unzipJsonAsync(downloadInfo);
                } else if (downloadInfo.state == 4) {
                    LogUtil.e(TAG, "json zip下载失败 url = " + downloadUrl);
                    endRequest();
                } else if (downloadInfo.state == 7) {
                    LogUtil.e(TAG, "json zip开始下载");
                }
            }
        });
    }

    /**
     * 异步解压JSON文件
     */
    private void unzipJsonAsync(DownloadInfo downloadInfo) {
        // Unzipping runs off the calling thread; unzipJsonFile appends ".zip" to
        // downloadInfo.path, so that path is used without the extension.
        new Thread(new Runnable() {
            @Override
            public void run() {
                unzipJsonFile(downloadInfo.path, new UnzipCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtil.e(TAG, "json 解压成功");
                        // saveUpdateTime only posts its write to the UI thread, so loadJsonData
                        // below runs on this worker thread without waiting for it. The subclass
                        // callbacks therefore run on this worker thread here, but on the caller's
                        // thread when checkLocalJson is used.
                        saveUpdateTime();
                        loadJsonData();
                    }

                    @Override
                    public void onFailure() {
                        LogUtil.e(TAG, "json 解压失败");
                        endRequest();
                    }
                });
            }
        }).start();
    }

    /**
     * 保存更新时间
     */
    private void saveUpdateTime() {
        // The time is saved only after a successful unzip, so a failed download or unzip leaves
        // the old time and the next request tries again.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                String updatetime = jsonInfo.getUpdatetime();
                if (App.writeSDCard) {
                    KeyChainUtil.get().setKeyChain(jsonSaveKey, updatetime);
                } else {
                    SpUtil.putString(jsonSaveKey, updatetime);
                }
            }
        });
    }

    /**
     * 加载JSON数据并构建广告列表
     */
    private void loadJsonData() {
        // Parse, let the subclass fill selectedAds, sort and store the lists, then show the first
        // entry that needs downloading; the steps must run in this order because each one reads
        // what the previous one produced.
        try {
            String fileData = readJsonFile();
            if (TextUtils.isEmpty(fileData)) {
                endRequest();
                return;
            }
            LogUtil.e(TAG, "fileData = " + fileData);

            // Malformed or truncated JSON throws here and is caught below.
            ADJsonBean adJsonBean = new Gson().fromJson(fileData, ADJsonBean.class);
            handleAdJson(adJsonBean);

            // selectedAds is never null here because resetSelectedAds ran in requestAdList; an
            // empty selection only logs and still goes through assembly, which clears the stored
            // lists.
            onDataPrepared();
            if (!isNotEmpty(selectedAds)) {
                LogUtil.e(TAG, "mAssembleDataList无数据");
            }
            assembleAdLists();
            showFirstAd();
            endRequest();
        } catch (Exception e) {
            // Any failure deletes the whole package folder, so checkLocalJson finds nothing next
            // time and a fresh download is needed.
            removeLocalResources(folderPath);
            endRequest();
            e.printStackTrace();
        }
    }

    /**
     * 组装广告列表
     */
    public void assembleAdLists() {
        // 初始化列表
        initAdList();
        // All four lists are rebuilt on each call, so entries from an earlier assembly never carry
        // over.
        initIndependentList();
        initAllAgeList();
        initOneAgeList();

        // 分类广告列表
        for (ADDetailBean adDetail : selectedAds) {
            // Each entry lands only in the first category it matches, tested in this order; an
            // entry that matches none is dropped.
            if (BusinessAdUtil.isAd(adDetail.getAdType())) {
                adList.add(adDetail);
                continue;
            }
            if (BusinessAdUtil.isIndependentSelfAd(adDetail.getMediaType())) {
                independentSelfAds.add(adDetail);
                continue;
            }
            if (BusinessAdUtil.isAllAgeSelfAd(adDetail.getMediaType())) {
                allAgeSelfAds.add(adDetail);
                continue;
            }
            if (BusinessAdUtil.isOneAgeSelfAd(adDetail.getMediaType())) {
                oneAgeSelfAds.add(adDetail);
            }
        }

        //处理广告
        allAds = new ArrayList<>();
        // The order of these calls sets the order of allAds: ad list, then independent, all-age
        // and one-age entries, so showFirstAd starts with an ad-list entry when one needs
        // downloading.
        processAdList();
        processIndependentAds();
        processAllAgeAds();
        processOneAgeAds();
    }

    /**
     * Rebuilds and stores only the ad-list category from selectedAds, with no comparison against
     * stored data and no download list.
     */
    void fillAdList() {
        initAdList();
        for (ADDetailBean adDetail : selectedAds) {
            if (BusinessAdUtil.isAd(adDetail.getAdType())) {
                adList.add(adDetail);
            }
        }
        saveAdListByKey(adKey, adList);
    }


    /**
     * 显示第一个广告
     */
    private void showFirstAd() {
        // allAds holds only entries whose image file is missing, so an empty list means nothing
        // needs downloading and showAd is not called.
        if (allAds == null || allAds.size() == 0) {
            return;
        }

        currentIndex = 0;
        ADDetailBean firstAd = allAds.get(currentIndex);
        if (firstAd != null) {
            // The target folder is created before showAd so that downloads into getLocalDir have
            // somewhere to go.
            createAdDir(firstAd);
            showAd(firstAd);
        }
    }


    /**
     * 读取本地JSON文件内容，读取出错时返回已读取的部分
     */
    private String readJsonFile() {
        //创建一个字符缓冲区
        StringBuilder builder = new StringBuilder();
        // Lines are joined with no separator, which leaves JSON valid. A missing file gives "",
        // and an exception gives the text read so far, which then usually fails to parse in
        // loadJsonData.
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        FileInputStream fileInputStream = null;
        String fullPath = folderPath + jsonFileName + ".json";
        LogUtil.e(TAG, "getDataFromFile path = " + fullPath);
        try {
            if (BBFileUtil.checkFile(fullPath)) {
                fileInputStream = new FileInputStream(fullPath);
                inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
                bufferedReader = new BufferedReader(inputStreamReader);
                String str = "";
                //用readLine()方法，循环的读取文件的内容
                while ((str = bufferedReader.readLine()) != null) {
                    //读取一行，追加一行
                    builder.append(str);
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return builder.toString();
        } finally {
            // Readers are closed from the outermost inward, in the finally block, so this also
            // runs after the early returns.
            IOUtil.close(bufferedReader);
            IOUtil.close(inputStreamReader);
            IOUtil.close(fileInputStream);
        }
        return "";
    }

    /**
     * These four helpers replace a category list with a new empty one.
     */
    void initAdList() {
        adList = new ArrayList<>();
    }

    private void initIndependentList() {
        independentSelfAds = new ArrayList<>();
    }

    void initAllAgeList() {
        allAgeSelfAds = new ArrayList<>();
    }

    void initOneAgeList() {
        oneAgeSelfAds = new ArrayList<>();
    }

    /**
     * 本地广告列表处理
     */
    public void loadCachedAds() {
        // Order matters: updateShowNums first drops ads that have used up their shows, uninstall
        // filtering follows, and then addAds tags the rest "ad" and stops once the selection is
        // full.
        if (isNotEmpty(cachedAds)) {
            updateShowNums();
            removeUninstalledDownloads(cachedAds);
            addAds(cachedAds, "ad");
        }
    }

    /**
     * For each stored count whose ident matches a cached ad: a different update time clears that
     * count so the changed ad is counted from zero; with the same time and a limited showNum,
     * reaching the limit removes the ad. Example: showNum "3" with curShowNum "3" removes it, and
     * "2" keeps it.
     */
    void updateShowNums() {
        String jsonData = SpUtil.getString(showNumListKey, "");
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }

        List<AdShowNumBean> showNumBeans = new Gson().fromJson(jsonData, new TypeToken<List<AdShowNumBean>>() {
        }.getType());
        if (showNumBeans == null || showNumBeans.isEmpty()) {
            return;
        }

        List<String> needClearIdentList = new ArrayList<>();
        List<String> needRemoveIdentList = new ArrayList<>();
        for (AdShowNumBean showNumBean : showNumBeans) {
            for (ADDetailBean adDetailBean : cachedAds) {
                if (TextUtils.equals(showNumBean.getIdent(), adDetailBean.getIdent())) {
                    if (!TextUtils.equals(showNumBean.getUpdateTime(), adDetailBean.getUpdateTime())) {
                        LogUtil.e(TAG, "更新时间不同 adShowNumBean =" + showNumBean.getUpdateTime());
                        LogUtil.e(TAG, "更新时间不同 adDetailBean =" + adDetailBean.getUpdateTime());
                        needClearIdentList.add(showNumBean.getIdent());
                    } else if (!isUnlimitedShow(adDetailBean.getShowNum())) {
                        if (IntegerUtil.str2Int(showNumBean.getCurShowNum()) >= IntegerUtil.str2Int(adDetailBean.getShowNum())) {
                            LogUtil.e(TAG, "展示次数满足条件 adShowNumBean =" + showNumBean.getCurShowNum());
                            LogUtil.e(TAG, "展示次数满足条件 adDetailBean =" + adDetailBean.getShowNum());
                            needRemoveIdentList.add(adDetailBean.getIdent());
                        }
                    }
                }
            }
        }
        if (needClearIdentList.size() > 0) {
            // Clearing writes the shortened count list back; removal only changes the in-memory
            // cachedAds.
            removeShowNumsByIdent(showNumBeans, needClearIdentList);
        }
        if (needRemoveIdentList.size() > 0) {
            removeAdsByIdent(cachedAds, needRemoveIdentList);
        }
    }

    /**
     * 根据IDENT清理
     */
    private void removeAdsByIdent(List<ADDetailBean> adDetailBeans, List<String> identList) {
        // Every entry with each ident is removed through the iterator; the loop stops early once
        // the list is empty.
        for (String ident : identList) {
            if (adDetailBeans == null || adDetailBeans.size() <= 0) {
                return;
            }
            for (Iterator<ADDetailBean> it = adDetailBeans.iterator(); it.hasNext(); ) {
                ADDetailBean bean = it.next();
                if (TextUtils.equals(bean.getIdent(), ident)) {
                    it.remove();
                }
            }
        }
    }

    /**
     * 根据IDENT清理
     */
    private void removeShowNumsByIdent(List<AdShowNumBean> adDetailBeans, List<String> identList) {
        // The pruned list is stored again, and an empty result deletes the key rather than storing
        // "[]".
        for (String ident : identList) {
            if (adDetailBeans != null && adDetailBeans.size() > 0) {
                for (Iterator<AdShowNumBean> it = adDetailBeans.iterator(); it.hasNext(); ) {
                    AdShowNumBean bean = it.next();
                    if (TextUtils.equals(bean.getIdent(), ident)) {
                        it.remove();
                    }
                }
            }
        }
        if (adDetailBeans != null && adDetailBeans.size() > 0) {
            saveShowNums(adDetailBeans);
        } else {
            SpUtil.remove(showNumListKey);
        }
    }

    /**
     * 本地自己广告列表处理
     */
    void loadCachedSelfAds() {
        // Skipped once the selection is full; the entries are tagged "selfad", which puts their
        // files under the self-ad folder.
        if (isNotEmpty(cachedSelfAds) && !isSelectionFull()) {
            removeUninstalledDownloads(cachedSelfAds);
            addAds(cachedSelfAds, "selfad");
        }
    }

    /**
     * 处理黑名单后加载广告
     */
    void loadFilteredSelfAds() {
        //黑名单处理
        filterBlackApps();

        // filterBlackApps must run first because it may clear or prune the stored blacklist that
        // removeBlackListed then reads.
        if (isNotEmpty(cachedIndependentAds) && !isSelectionFull()) {
            removeBlackListed(cachedIndependentAds);
            removeUninstalledDownloads(cachedIndependentAds);
            addAds(cachedIndependentAds, "selfad");
        }
    }

    /**
     * Same filtering as the independent list: blacklist, installed apps, then add while there is
     * room.
     */
    void loadCachedDefaultSelfAds() {
        if (isNotEmpty(cachedDefaultSelfAds) && !isSelectionFull()) {
            removeBlackListed(cachedDefaultSelfAds);
            removeUninstalledDownloads(cachedDefaultSelfAds);
            addAds(cachedDefaultSelfAds, "selfad");
        }
    }

    /**
     * 通屏广告处理
     */
    private void processAdList() {
        // The comparison must run before the save, because compareAndCollect reads the previously
        // stored list under the same key; saving first would compare the new list with itself.
        if (isNotEmpty(adList)) {
            compareAndCollect("1", adList, allAds);
        }
        saveAdListByKey(adKey, adList);
    }

    /**
     * 独立开屏广告处理
     */
    private void processIndependentAds() {
        if (isNotEmpty(independentSelfAds)) {
            compareAndCollect("3", independentSelfAds, allAds);
        }
        // The independent and ad lists are always stored in SpUtil through saveAdListByKey, while
        // the two self-ad lists below go through saveAdList, which uses AdCache when
        // App.writeSDCard is set.
        saveAdListByKey(independentSelfAdKey, independentSelfAds);
    }

    /**
     * 通龄广告处理
     */
    private void processAllAgeAds() {
        if (isNotEmpty(allAgeSelfAds)) {
            compareAndCollect("4", allAgeSelfAds, allAds);
        }
        saveAdList(selfAdKey, allAgeSelfAds);
    }

    /**
     * 一龄广告处理
     */
    void processOneAgeAds() {
        if (isNotEmpty(oneAgeSelfAds)) {
            compareAndCollect("5", oneAgeSelfAds, allAds);
        }
        saveAdList(selfAdListKey, oneAgeSelfAds);
    }

    /**
     * 比较JSON与本地JSON配置
     */
    private void compareAndCollect(String adType, List<ADDetailBean> sourceList, List<ADDetailBean> targetList) {
        // 获取本地保存的json
        String localAdListStr = getCachedListJson(adType);
        // 本地没有保存过json
        if (TextUtils.isEmpty(localAdListStr)) {
            // With no stored list to compare against, every entry whose file is missing is queued.
            collectNeedDownload(sourceList, targetList);
            return;
        }

        Gson gson = new Gson();
        List<ADDetailBean> localDetailList = gson.fromJson(localAdListStr, new TypeToken<List<ADDetailBean>>() {
        }.getType());
        if (localDetailList == null || localDetailList.size() == 0) {
            collectNeedDownload(sourceList, targetList);
            return;
        }

        // For each new entry, count tallies the stored entries that do not prove the file current:
        // a different ident, a different update time, or a missing file. If any stored entry is
        // current, the entry is skipped; otherwise it is queued only if its own file is missing.
        // Example: 3 stored entries with none sharing the ident gives count 3, equal to the size,
        // so the file check decides.
        for (ADDetailBean sourceBean : sourceList) {

            //匹配相同的，判断是否有更新和图片有无丢失
            tempLoop:
            {
                int count = 0;
                for (ADDetailBean localBean : localDetailList) {
                    if (!TextUtils.equals(localBean.getIdent(), sourceBean.getIdent())) {
                        count++;
                        continue;
                    }

                    boolean timeEqual = TextUtils.equals(localBean.getUpdateTime(), sourceBean.getUpdateTime());
                    if (!timeEqual) {
                        count++;
                        // When the update time changed, the old file is removed, unless it sits at
                        // the same path the new entry will download to.
                        removeOldResource(localBean, sourceBean);
                        continue;
                    }
                    if (needsDownload(localBean)) {
                        count++;
                    }
                }
                //数组中没有
                if (count != localDetailList.size()) {
                    // Leaving the labeled block goes to the "do not download" log; the continue
                    // below skips that log for queued entries.
                    break tempLoop;
                }
                //前后都没下载
                if (!needsDownload(sourceBean)) {
                    break tempLoop;
                }
                LogUtil.e(TAG, "handleListData 要下载 id = " + sourceBean.getId());
                targetList.add(sourceBean);
                continue;
            }
            LogUtil.e(TAG, "handleListData 不要下载 id = " + sourceBean.getId());
        }
    }

    /**
     * 判断是否需要下载
     */
    public boolean needsDownload(ADDetailBean adDetail) {
        // True when no file exists at getLocalFilePath; an ident that resolves outside its folder
        // makes getLocalDir throw rather than return false.
        return !BBFileUtil.checkFile(getLocalFilePath(adDetail));
    }

    /**
     * 收集需要下载的项
     */
    private void collectNeedDownload(List<ADDetailBean> sourceList, List<ADDetailBean> targetList) {
        for (ADDetailBean adDetail : sourceList) {
            if (needsDownload(adDetail)) {
                targetList.add(adDetail);
            }
        }
    }

    /**
     * 删除旧资源
     */
    private void removeOldResource(ADDetailBean oldBean, ADDetailBean newBean) {
        // Deletion only happens when the paths differ, because a new download to the same path
        // overwrites the file anyway; exceptions, including the one from requireInsideDir, are
        // only printed.
        try {
            String oldPath = getLocalFilePath(oldBean);
            String newPath = getLocalFilePath(newBean);
            if (!TextUtils.equals(oldPath, newPath)) {
                if (BBFileUtil.checkFile(oldPath)) {
                    LogUtil.e(TAG, "removeResources = id" + oldBean.getId());
                    LogUtil.e(TAG, "removeResources = path" + oldPath);
                    BBFileUtil.removeFile(oldPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取本地文件路径
     */
    String getLocalFilePath(ADDetailBean adDetail) {
        // The folder from getLocalDir plus the name that StringUtil.getFileName takes from the
        // image field.
        String localDir = getLocalDir(adDetail);
        String imageName = getImageName(adDetail);
        String fileName = StringUtil.getFileName(imageName);
        return localDir + "/" + fileName;
    }

    /**
     * 返回JSON中image字段
     */
    public String getImageName(ADDetailBean adDetail) {
        return adDetail.getImage();
    }

    /**
     * 获取本地目录
     */
    public String getLocalDir(ADDetailBean adDetail) {
        // Entries tagged "ad" use the ad folder and all others the self-ad folder. The root is the
        // SD path or the private path, and the result is root + folder + folderPrefix + ident.
        String dir = "";
        if (isIndependentMedia(adDetail)) {
            dir = getAdFolder();
        } else {
            dir = getSelfAdFolder(adDetail);
        }
        if (isOnSdcard(adDetail)) {
            // The ident comes from the JSON data, so requireInsideDir throws
            // IllegalArgumentException when it holds path segments such as ".." that resolve
            // outside the folder.
            return requireInsideDir(C.Path.SD_PATH + dir, C.Path.SD_PATH + dir + folderPrefix + adDetail.getIdent());
        } else {
            return requireInsideDir(C.Path.SELF_PATH + dir, C.Path.SELF_PATH + dir + folderPrefix + adDetail.getIdent());
        }
    }

    /**
     * 确认路径位于指定目录之内
     */
    private String requireInsideDir(String baseDir, String path) {
        // Canonical paths resolve ".." and links. Comparing with base plus a separator keeps
        // "/a/bb" from counting as inside "/a/b". An IOException also falls through to the throw.
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            if (target.equals(base) || target.startsWith(base + File.separator)) {
                return path;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        throw new IllegalArgumentException("path outside of " + baseDir + ": " + path);
    }


    /**
     * 是否在有效期内且图片已存在
     */
    boolean isShowable(ADDetailBean adDetailBean) {
        // Requires both the date window and a downloaded image; the time check runs first and
        // skips the file check for expired entries.
        boolean inTime = isInTime(adDetailBean);
        if (!inTime) {
            return false;
        }
        return isImageDownloaded(adDetailBean);
    }

    /**
     * 判断广告是否在有效期内
     */
    boolean isInTime(ADDetailBean adDetailBean) {
        return BusinessAdUtil.inTime(adDetailBean.getStartTime(), adDetailBean.getEndTime());
    }

    /**
     * 检查广告是否满足展示条件
     */
    boolean canShowAd(ADDetailBean adDetailBean) {
        // The checks run in this order and stop at the first failure; isShowNumAllowed also
        // reloads showNumList, which recordShowNum later updates.
        if (!BusinessAdUtil.isAd(adDetailBean.getAdType())) {
            return false;
        }
        if (!isNetworkOk(adDetailBean)) {
            return false;
        }
        if (!isShowNumAllowed(adDetailBean)) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否需要安装
     */
    boolean needsInstall(ADDetailBean adDetailBean) {
        // Entries whose open type is not a download action always count as needing install;
        // download entries need it only while their app is missing.
        if (!BusinessAdUtil.isDownloadAction(adDetailBean.getOpenType())) {
            return true;
        }
        String appKey = getAppKey(adDetailBean);
        if (ApkUtil.isInstalled(appKey)) {
            return false;
        }
        return true;
    }

    /**
     * 检查展示次数是否允许展示
     */
    private boolean isShowNumAllowed(ADDetailBean adDetailBean) {
        // "-1" means unlimited and skips storage entirely.
        if (isUnlimitedShow(adDetailBean.getShowNum())) {
            return true;
        }

        String saveJson = SpUtil.getString(showNumListKey, "");

        // This reloads the shared showNumList field. recordShowNum and recordShowNumByIdent change
        // this in-memory list, so the counts they store start from the list as last read here.
        showNumList = new Gson().fromJson(saveJson, new TypeToken<List<AdShowNumBean>>() {
        }.getType());
        if (showNumList == null || showNumList.isEmpty()) {
            return true;
        }
        for (AdShowNumBean showNumBean : showNumList) {
            if (TextUtils.equals(adDetailBean.getIdent(), showNumBean.getIdent())) {
                // Allowed while the current count is below the limit: current "2" with limit "3"
                // passes, "3" does not. An ident with no record is allowed.
                return IntegerUtil.str2Int(showNumBean.getCurShowNum()) < IntegerUtil.str2Int(adDetailBean.getShowNum());
            }
        }
        return true;
    }

    /**
     * 记录展示次数
     */
    void recordShowNum(ADDetailBean adDetailBean) {
        // With no list loaded, a new list holding only this ad at count 1 is stored under
        // showNumListKey.
        if (isUnlimitedShow(adDetailBean.getShowNum())) {
            return;
        }
        if (showNumList == null || showNumList.isEmpty()) {
            recordFirstShow(adDetailBean);
            return;
        }
        incrementShowNum(showNumList, adDetailBean);
    }

    /**
     * 根据ident记录展示次数
     */
    public void recordShowNumByIdent(String ident, String showNum, String updateTime) {
        // Same as recordShowNum, from raw values instead of a bean.
        if (isUnlimitedShow(showNum)) {
            return;
        }
        if (showNumList == null || showNumList.isEmpty()) {
            List<AdShowNumBean> demo = new ArrayList<>();
            demo.add(createShowNumBean(ident, showNum, updateTime));
            saveShowNums(demo);
            return;
        }
        incrementShowNumByIdent(showNumList, ident, showNum, updateTime);
    }

    /**
     * 判断自己广告是否可以展示
     */
    boolean shouldShowSelfAd(ADDetailBean selfAdBean) {
        // The blacklist wins first; push ads are then shown even when their app is installed; any
        // other self ad is shown only while its app is missing.
        if (isBlacklisted(selfAdBean)) {
            return false;
        }
        if (isPushAd(selfAdBean)) {
            return true;
        }
        String appKey = getAppKey(selfAdBean);
        return !ApkUtil.isInstalled(appKey);
    }

    /**
     * 检查默认广告是否准备好
     */
    boolean isDefaultAdReady(DefaultDataBean defaultData, String imagePath) {
        // The image must exist in assets, the app for the default entry must not be installed, and
        // the entry must not be in the default blacklist.
        return AssetsUtil.checkFileExist(App.get(), imagePath)
                && !ApkUtil.isInstalled(BusinessAdUtil.getAppKeyWithChannel(defaultData))
                && !isDefaultBlacklisted(defaultData);
    }

    /**
     * 获取广告文件夹路径
     */
    String getAdFolder() {
        // Both folder names are relative, and getLocalDir prefixes them with the SD or private
        // root.
        return App.writeSDCard ? PluginJalnorenAd.AD_FOLDER_PUB : "/bb_gg/";
    }

    /**
     * 获取自广告文件夹路径
     */
    private String getSelfAdFolder(ADDetailBean adDetailBean) {
        // Media type "1" entries never go to the SD card, so they always use "/bb_zmt/" under the
        // private root.
        boolean onSdcard = isOnSdcard(adDetailBean);
        return onSdcard ? PluginJalnorenAd.SELFAD_FOLDER_PUB : "/bb_zmt/";
    }

    /**
     * 获取缓存中的JSON列表
     */
    private String getCachedListJson(String value) {
        // The codes match those passed by the process methods: "1" and "3" read SpUtil directly,
        // "4" and "5" go through getStoredString, and any other value gives "".
        String result = "";

        if ("1".equals(value)) {
            result = SpUtil.getString(adKey, "");
        } else if ("4".equals(value)) {
            result = getStoredString(selfAdKey);
        } else if ("5".equals(value)) {
            result = getStoredString(selfAdListKey);
        } else if ("3".equals(value)) {
            result = SpUtil.getString(independentSelfAdKey, "");
        }

        return result;
    }

    /**
     * 保存广告列表(self版本)
     */
    void saveAdList(String listKey, List<ADDetailBean> adList) {
        // Writes only when the new JSON differs from the stored value; a null or empty list
        // deletes the key, so a stored empty list never appears.
        if (isNotEmpty(adList)) {
            String storedValue = getStoredString(listKey);
            Gson gson = new Gson();
            String jsonValue = gson.toJson(adList);
            // 如果存储中不存在或值不同,则更新
            if (TextUtils.isEmpty(storedValue) || !TextUtils.equals(storedValue, jsonValue)) {
                saveDataByKey(listKey, jsonValue);
            }
        } else {
            removeDataByKey(listKey);
        }
    }

    /**
     * 保存广告列表(常规版本)
     */
    void saveAdListByKey(String key, List<ADDetailBean> adList) {
        // Same write-if-changed rule as saveAdList, but always in SpUtil.
        if (isNotEmpty(adList)) {
            String storedValue = SpUtil.getString(key, "");
            Gson gson = new Gson();
            String jsonValue = gson.toJson(adList);
            // 如果存储中不存在或值不同,则更新
            if (TextUtils.isEmpty(storedValue) || !TextUtils.equals(storedValue, jsonValue)) {
                SpUtil.putString(key, jsonValue);
            }
        } else {
            SpUtil.remove(key);
        }
    }

    /**
     * 过滤黑名单应用
     */
    private void filterBlackApps() {
        // When no cached independent or default self ad is available outside the blacklist, the
        // whole blacklist is cleared so those ads can be picked again; otherwise only entries
        // whose ad has a new update time are dropped.
        LogPao.addAdLog(TAG + "黑名单处理");
        List<BlackAppBean> blackApps = getBlackApps();

        // A missing or empty stored blacklist returns early and leaves storage untouched.
        List<String> idents = new ArrayList<>();
        if (blackApps == null || blackApps.size() == 0) {
            return;
        }
        for (BlackAppBean bean : blackApps) {
            if (!TextUtils.isEmpty(bean.getIdent())) {
                idents.add(bean.getIdent());
            }
        }
        List<String> newList = new ArrayList<>();
        for (String element : idents) {
            // Removes duplicates while keeping first-seen order; Collections.frequency scans
            // newList each time, which is fine for short lists.
            if (Collections.frequency(newList, element) < 1) {
                newList.add(element);
            }
        }
        boolean hasAvailable = false;
        if (isNotEmpty(cachedIndependentAds)) {
            for (ADDetailBean bean : cachedIndependentAds) {
                if (isAdAvailable(newList, bean)) {
                    hasAvailable = true;
                    break;
                }
            }
        }
        if (!hasAvailable && isNotEmpty(cachedDefaultSelfAds)) {
            for (ADDetailBean bean : cachedDefaultSelfAds) {
                if (isAdAvailable(newList, bean)) {
                    hasAvailable = true;
                    break;
                }
            }
        }

        if (!hasAvailable) {
            //没有可用广告时清理黑名单
            clearBlackApps();
        } else {
            filterAndSaveBlackApps(blackApps);
        }
    }

    /**
     * 判断广告是否可用
     */
    private boolean isAdAvailable(List<String> idents, ADDetailBean adDetail) {
        // Available means: not blacklisted, app not installed, not this app's own package, and
        // inside the date window.
        return !idents.contains(adDetail.getIdent())
                && isAppNotInstalled(getAppKey(adDetail))
                && !TextUtils.equals(App.get().packName, getAppKey(adDetail))
                && isInTime(adDetail);
    }

    /**
     * 判断应用是否未安装
     */
    private boolean isAppNotInstalled(String packageName) {
        // A null or empty installed list counts as not installed.
        List<String> installedApps = InstallUtil.get().getInstalledApps();
        return installedApps == null || installedApps.size() <= 0 || !installedApps.contains(packageName);
    }

    /**
     * 过滤并保存黑名单应用
     */
    private void filterAndSaveBlackApps(List<BlackAppBean> blackApps) {
        // Entries whose ident matches a cached ad with a different update time are removed, so an
        // updated ad becomes eligible again; the result is then stored, and an empty result
        // deletes the key.
        if (blackApps.size() == 0) {
            return;
        }
        if (isNotEmpty(cachedIndependentAds)) {
            //移除更新了的黑名单
            blackApps = removeUpdatedBlackApps(blackApps, cachedIndependentAds);
        }
        if (isNotEmpty(cachedDefaultSelfAds)) {
            //移除更新了的黑名单
            blackApps = removeUpdatedBlackApps(blackApps, cachedDefaultSelfAds);
        }
        saveBlackApps(blackApps);
    }

    /**
     * 移除已更新的黑名单应用
     */
    private List<BlackAppBean> removeUpdatedBlackApps(List<BlackAppBean> blackApps, List<ADDetailBean> adDetailBeans) {
        // Changes the given list in place and returns the same list.
        for (ADDetailBean bean : adDetailBeans) {
            if (blackApps != null && blackApps.size() > 0) {
                for (Iterator<BlackAppBean> it = blackApps.iterator(); it.hasNext(); ) {
                    BlackAppBean blackAppBean = it.next();
                    if (TextUtils.equals(blackAppBean.getIdent(), bean.getIdent())) {
                        if (!TextUtils.equals(blackAppBean.getUpdateTime(), bean.getUpdateTime())) {
                            it.remove();
                        }
                    }
                }
            }
        }
        return blackApps;
    }

    /**
     * 添加所有广告
     *
     * @param adDetailBeans 广告列表
     * @param adType
     */
    public void addAds(List<ADDetailBean> adDetailBeans, String adType) {
        // Each entry is tagged before the checks, which changes the cached beans; the tag decides
        // the folder and save keys later. In-time entries use the adLimit slots and
        // not-yet-started ones the selfAdLimit slot; expired ones are dropped. Example with limits
        // 2 and 1 and entries A, B (not started), C, D: A, B and C are taken and D stops the loop.
        for (ADDetailBean adDetailBean : adDetailBeans) {
            if (isSelectionFull()) {
                return;
            }
            adDetailBean.setAdType(adType);
            boolean inTime = isInTime(adDetailBean);
            if (inTime) {
                addNativeAd(adDetailBean);
                continue;
            }
            if (BusinessAdUtil.notStarted(adDetailBean.getStartTime())) {
                addSelfAd(adDetailBean);
            }
        }
    }

    /**
     * 检查广告列表是否已满
     */
    boolean isSelectionFull() {
        // addNativeAd and addSelfAd cap their own counts, so through them selectedAds reaches at
        // most adLimit + selfAdLimit entries and equality marks the selection full; a null list is
        // never full.
        int maxCount = adLimit + selfAdLimit;
        return selectedAds != null && selectedAds.size() == maxCount;
    }

    /**
     * 移除应用已安装或缺少AppKey的下载项
     */
    private void removeUninstalledDownloads(List<ADDetailBean> adDetailBeans) {
        // Only download-action entries are checked: those with an empty app key are removed, and
        // so are non-push entries whose app is already installed.
        if (adDetailBeans == null || adDetailBeans.isEmpty()) {
            return;
        }

        List<String> installedApps = InstallUtil.get().getInstalledApps();

        //倒序删除，否则会抛异常
        for (int i = adDetailBeans.size() - 1; i >= 0; i--) {
            ADDetailBean adDetailBean = adDetailBeans.get(i);
            if (BusinessAdUtil.isDownloadAction(adDetailBean.getOpenType())) {
                String appKey = getAppKey(adDetailBean);
                if (TextUtils.isEmpty(appKey)) {
                    adDetailBeans.remove(adDetailBean);
                }
                if (!isPushAd(adDetailBean)
                        && installedApps.contains(appKey)) {
                    adDetailBeans.remove(adDetailBean);
                }
            }
        }
    }

    /**
     * 移除已标记的黑名单项
     */
    private void removeBlackListed(List<ADDetailBean> adDetailBeans) {
        // Removes every entry whose ident appears in the self blacklist; no stored blacklist
        // leaves the list unchanged.
        List<BlackAppBean> blackApps = getBlackApps();
        if (blackApps != null && blackApps.size() > 0) {
            for (BlackAppBean bean : blackApps) {
                if (adDetailBeans != null && adDetailBeans.size() > 0) {
                    for (Iterator<ADDetailBean> it = adDetailBeans.iterator(); it.hasNext(); ) {
                        ADDetailBean adDetailBean = it.next();
                        if (TextUtils.equals(adDetailBean.getIdent(), bean.getIdent())) {
                            it.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加有效期内的广告，受adLimit限制
     */
    private void addNativeAd(ADDetailBean adDetailBean) {
        // Once adCount reaches adLimit further in-time entries are silently skipped.
        if (adCount < adLimit) {
            adCount++;
            selectedAds.add(adDetailBean);
        }
    }

    /**
     * 添加尚未开始的广告，受selfAdLimit限制
     */
    private void addSelfAd(ADDetailBean adDetailBean) {
        // Not-yet-started entries share the selfAdLimit slot, which initLimits sets to 1.
        if (selfAdCount < selfAdLimit) {
            selfAdCount++;
            selectedAds.add(adDetailBean);
        }
    }

    /**
     * 过滤出可展示的广告列表
     */
    List<ADDetailBean> filterShowable(List<ADDetailBean> items) {
        // Keeps entries that list this app's package, match the region rule and have an image;
        // null or empty input gives a new empty list, never null.
        List<ADDetailBean> filtered = new ArrayList<>();
        if (items == null || items.size() <= 0) {
            return filtered;
        }
        filtered = new ArrayList<>();
        for (ADDetailBean adDetail : items) {
            if (isPackageMatch(adDetail.getShowApps()) &&
                    isRegionMatch(adDetail) &&
                    hasImage(adDetail)) {
                filtered.add(adDetail);
            }
        }
        return filtered;
    }

    /**
     * 过滤独立广告
     */
    List<ADDetailBean> filterIndependent(List<ADDetailBean> items) {
        // Like filterShowable, but matches the app channel instead of the region.
        List<ADDetailBean> filtered = new ArrayList<>();
        if (items == null || items.size() <= 0) {
            return filtered;
        }
        filtered = new ArrayList<>();
        for (ADDetailBean adDetail : items) {
            if (isPackageMatch(adDetail.getShowApps())
                    && isChannelMatch(adDetail.getChannel())
                    && hasImage(adDetail)) {
                LogUtil.e(TAG, "inde ident = " + adDetail.getIdent());
                filtered.add(adDetail);
            }
        }
        return filtered;
    }

    /**
     * 过滤有图广告
     */
    List<ADDetailBean> filterImageAds(List<ADDetailBean> items) {
        // Keeps only entries with a non-empty image field.
        List<ADDetailBean> filtered = new ArrayList<>();
        if (items == null || items.size() <= 0) {
            return filtered;
        }
        filtered = new ArrayList<>();
        for (ADDetailBean adDetail : items) {
            if (hasImage(adDetail)) {
                filtered.add(adDetail);
            }
        }
        return filtered;
    }

    /**
     * 检查渠道是否匹配
     */
    private boolean isChannelMatch(String targetChannel) {
        // An empty target or an empty app channel never matches. Example: "A,B" with channel "B"
        // matches, but "A, B" does not, because items are not trimmed.
        if (TextUtils.isEmpty(targetChannel)) {
            return false;
        }
        if (TextUtils.isEmpty(App.get().channel)) {
            return false;
        }
        return containsItem(targetChannel, App.get().channel);
    }

    /**
     * 检查包名是否匹配
     */
    private boolean isPackageMatch(String targetIdents) {
        // Same exact comma-list rule, applied to the package name.
        if (TextUtils.isEmpty(targetIdents)) {
            return false;
        }
        if (TextUtils.isEmpty(App.get().packName)) {
            return false;
        }
        return containsItem(targetIdents, App.get().packName);
    }

    /**
     * 检查地区是否匹配
     */
    private boolean isRegionMatch(ADDetailBean adDetail) {
        // A country of "中国" matches every device; any other value needs a matching entry in the
        // region list.
        return "中国".equals(adDetail.getRegionCountry())
                || isInRegionList(adDetail);
    }

    /**
     * 检查是否在地区列表中
     */
    private boolean isInRegionList(ADDetailBean adDetail) {
        List<RegionListBean> regions = adDetail.getRegionList();
        if (regions != null && regions.size() > 0) {
            for (RegionListBean region : regions) {
                if (isCityMatch(region)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查城市是否匹配
     */
    private boolean isCityMatch(RegionListBean region) {
        // The city is compared only when both sides are set and the device city does not contain
        // "未设置"; a set city that differs fails without any province fallback.
        if (!TextUtils.isEmpty(region.getCity())
                && !TextUtils.isEmpty(AdConfigManager.getInstance().city)
                && !AdConfigManager.getInstance().city.contains("未设置")) {
            return TextUtils.equals(AdConfigManager.getInstance().city, region.getCity());
        }
        return isProvinceMatch(region);
    }

    /**
     * 检查省份是否匹配
     */
    private boolean isProvinceMatch(RegionListBean region) {
        // Both provinces must be non-empty and equal.
        return !TextUtils.isEmpty(AdConfigManager.getInstance().province)
                && !TextUtils.isEmpty(region.getProvinces())
                && TextUtils.equals(AdConfigManager.getInstance().province, region.getProvinces());
    }

    /**
     * 检查逗号分割的项目列表是否包含目标值
     */
    private boolean containsItem(String itemList, String target) {
        // Splits on "," with exact, case-sensitive comparison.
        String[] items = itemList.split(",");
        if (items.length > 0) {
            for (String item : items) {
                if (TextUtils.equals(item, target)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查网络是否满足要求
     */
    boolean isNetworkOk(ADDetailBean adDetailBean) {
        // An active network is required first; then Wi-Fi is enough, or else dlNetType must be
        // "2", since && binds before ||. Example: on mobile data with dlNetType "1" the result is
        // false.
        if (NetUtil.isNetActive() && (NetUtil.isWiFiActive() || !TextUtils.isEmpty(adDetailBean.getDlNetType())
                && "2".equals(adDetailBean.getDlNetType()))) {
            return true;
        }
        return false;
    }

    /**
     * 检查是否有图片
     */
    boolean hasImage(ADDetailBean adDetail) {
        // Only the field is checked, not the file; isImageDownloaded checks the file.
        return !TextUtils.isEmpty(adDetail.getImage());
    }

    /**
     * Moves forward even past the end and then does nothing; allAds must already be assembled or
     * size() throws.
     */
    void showNextAd() {
        currentIndex++;
        if (currentIndex < allAds.size()) {
            ADDetailBean adDetailBean = allAds.get(currentIndex);
            if (adDetailBean != null) {
                showAd(adDetailBean);
            }
        }
    }

    /**
     * 创建广告目录
     */
    private void createAdDir(ADDetailBean adDetailBean) {
        // Errors, including an ident that fails the path check, are only printed.
        try {
            if (isOnSdcard(adDetailBean)) {
                BBFileUtil.createFileToSdcardDir(getLocalDir(adDetailBean) + "/");
            } else {
                BBFileUtil.createFileToFilesDir(getLocalDir(adDetailBean) + "/");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否在SD卡上
     */
    private boolean isOnSdcard(ADDetailBean adDetailBean) {
        // SD storage is used only when App.writeSDCard is set and the media type is not "1".
        return App.writeSDCard && !isMediaTypeOne(adDetailBean);
    }

    /**
     * Same file check as needsDownload, with the result inverted.
     */
    boolean isImageDownloaded(ADDetailBean adDetail) {
        return BBFileUtil.checkFile(getLocalFilePath(adDetail));
    }

    /**
     * 判断本地文件是否有效
     */
    boolean isLocalFileValid(ADDetailBean adDetail, String imagePath) {
        // The stored value must be "modified|update". Example: "123|456" is valid only if the
        // file's lastModified in seconds is 123 and the ad's update time is 456. Anything else,
        // including a value that does not split into two parts, deletes imagePath and returns
        // false.
        String localAdData = getSavedAdData(adDetail);
        if (TextUtils.isEmpty(localAdData)) {
            removeLocalResources(imagePath);
            return false;
        }
        // The bar is escaped because split takes a regular expression, in which a bare | means
        // alternation.
        String[] split = localAdData.split("\\|");
        String localModifiedTime = "";
        String localUpdateTime = "";
        if (split.length == 2) {
            localModifiedTime = split[0];
            localUpdateTime = split[1];
        }

        String fileModifiedTime = "" + new File(imagePath).lastModified() / 1000;
        boolean equal = TextUtils.equals(fileModifiedTime, localModifiedTime)
                && TextUtils.equals(adDetail.getUpdateTime(), localUpdateTime);
        if (!equal) {
            //无效项应该删除
            removeLocalResources(imagePath);
            return false;
        }
        // On success the stored modified time is copied onto the bean.
        adDetail.setModifiedTime(localModifiedTime);
        return true;
    }

    /**
     * 判断本地广告是否过期
     */
    boolean isLocalOutdated(ADDetailBean adDetail) {
        // Compares the whole stored string with the update time, which matches the plain format
        // written by saveAdUpdateTime; any mismatch deletes the entry's folder.
        String localUpdateTime = getSavedAdData(adDetail);
        boolean outdated = TextUtils.isEmpty(localUpdateTime) || !TextUtils.equals(adDetail.getUpdateTime(), localUpdateTime);
        if (outdated) {
            removeLocalResources(getLocalDir(adDetail));
        }
        return outdated;
    }

    /**
     * 获取广告图片URL
     */
    public String getImageUrl(ADDetailBean adDetail) {
        // The image field is appended to the resource base URL as is.
        return UrlUtil.getUrl4ResourceUrl() + adDetail.getImage();
    }

    /**
     * 下载广告图片
     */
    void downloadImage(ADDetailBean adDetail, ImageDownloadCallback callback) {
        String imageUrl = getImageUrl(adDetail);
        downloadWithCallback(adDetail, imageUrl, callback);
    }

    /**
     * 下载ZIP格式广告资源
     */
    void downloadZipAd(ADDetailBean adDetail, String zipUrl, ImageDownloadCallback callback) {
        // The zip name is kept on the bean so it is available later, when unzipping.
        adDetail.setZipName(StringUtil.getFileName(zipUrl));
        String fullUrl = UrlUtil.getUrl4ResourceUrl() + zipUrl;
        downloadWithCallback(adDetail, fullUrl, callback);
    }

    /**
     * 通用下载方法
     */
    private void downloadWithCallback(ADDetailBean adDetail, String url, ImageDownloadCallback callback) {
        // Without a suitable network the request ends and the callback is never called, not even
        // onStart.
        if (!isNetworkOk(adDetail)) {
            endRequest();
            return;
        }
        // onStart fires before the download is queued, and the download-count event is sent for
        // every attempt.
        callback.onStart(adDetail);
        BusinessAdUtil.sendUmeng4DownloadImageCount(adPosition);
        DownloadInfo downloadInfo = DownloadManager.get()
                .getDownloadInfo(url,
                        null,
                        null,
                        getLocalDir(adDetail));
        DownloadManager.get().dlMediaResourceWithPool(downloadInfo, new DownloadManager.DownloadListener() {
            @Override
            public void doDownload(DownloadInfo info) {
                // State 5 is handled as success and state 4 as failure, each with its own
                // analytics event; other states are ignored.
                if (info.state == 5) {
                    BusinessAdUtil.sendUmeng4DownloadImageSuccess(adPosition);
                    LogUtil.e(TAG, "handleListData 下载成功 ident = " + adDetail.getIdent());
                    callback.onSuccess(adDetail, info);
                } else if (info.state == 4) {
                    LogUtil.e(TAG, "handleListData 下载失败 ident = " + adDetail.getIdent());
                    LogUtil.e(TAG, "handleListData 下载失败 url = " + url);
                    callback.onFailure(adDetail, info);
                    BusinessAdUtil.sendUmeng4DownloadImageFauilt(adPosition, info.errorCode + "_" + info.errorInfo);
                }
            }
        });
    }

    /**
     * 判断MediaType是否为1
     */
    private boolean isMediaTypeOne(ADDetailBean adDetailBean) {
        // Media type "1" keeps files off the SD card through isOnSdcard.
        return "1".equals(adDetailBean.getMediaType());
    }

    /**
     * 判断广告类型是否为ad
     */
    private boolean isIndependentMedia(ADDetailBean adDetailBean) {
        // Decides the folder in getLocalDir: only entries tagged "ad" use the ad folder.
        return "ad".equals(adDetailBean.getAdType());
    }

    /**
     * With App.writeSDCard set, the value comes from the AdCache store for "ad" or "selfad"; any
     * other tag gives "". Otherwise it is read from SpUtil.
     */
    String getSavedAdData(ADDetailBean adDetail) {
        String saveKey = getSaveKey(adDetail);
        LogUtil.e(TAG, "getLocalTime key = " + saveKey);
        String value = "";
        if (App.writeSDCard) {
            if ("ad".equals(adDetail.getAdType())) {
                value = AdCache.getInstance().getAdInfo(saveKey);
            } else if ("selfad".equals(adDetail.getAdType())) {
                value = AdCache.getInstance().getSelfAdInfo(saveKey);
            }
        } else {
            value = SpUtil.getString(saveKey, "");
        }
        return value;
    }

    /**
     * 保存广告更新时间
     */
    void saveAdUpdateTime(ADDetailBean adDetail) {
        // Stores only the update time, the format that isLocalOutdated compares against.
        String updateTime = adDetail.getUpdateTime();
        String saveKey = getSaveKey(adDetail);
        //服务器返回的更新时间
        if (App.writeSDCard) {
            if ("selfad".equals(adDetail.getAdType())) {
                AdCache.getInstance().putSelfAdInfo(saveKey, updateTime);
            } else if ("ad".equals(adDetail.getAdType())) {
                AdCache.getInstance().putAdInfo(saveKey, updateTime);
            }
        } else {
            SpUtil.putString(saveKey, updateTime);
        }

    }

    /**
     * 保存修改时间和更新时间
     */
    void saveModifiedTime(final ADDetailBean adDetailBean, final String path) {
        // Runs later on the UI thread. Example: lastModified 123456 ms becomes "123" and is stored
        // as "123|<updateTime>"; on the SD path it goes to the store that getSavedAdData reads
        // back for the entry's tag ("selfad" or "ad").
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                String lastModified = "" + new File(path).lastModified() / 1000;
                adDetailBean.setModifiedTime(lastModified);
                String localTime = adDetailBean.getModifiedTime() + "|" + adDetailBean.getUpdateTime();
                String saveKey = getSaveKey(adDetailBean);
                if (App.writeSDCard && "selfad".equals(adDetailBean.getAdType())) {
                    AdCache.getInstance().putSelfAdInfo(saveKey, localTime);
                } else if (App.writeSDCard) {
                    AdCache.getInstance().putAdInfo(saveKey, localTime);
                } else {
                    SpUtil.putString(saveKey, localTime);
                }
            }
        });
    }

    /**
     * 获取保存的key
     */
    String getSaveKey(ADDetailBean adDetail) {
        // Example: tag "selfad", position "4", ident "x" gives "selfad_save_4_x"; the tag must
        // already be set, as addAds does.
        return adDetail.getAdType() + "_save_" + adPosition + "_" + adDetail.getIdent();
    }

    /**
     * 转换为JSON字符串
     */
    public String getAdJson(ADDetailBean adDetailBean) {
        // A null bean gives ""; otherwise the Gson JSON of the media bean.
        ADMediaBean adMediaBean = toAdMediaBean(adDetailBean);
        if (adMediaBean == null) {
            return "";
        }
        String str = new Gson().toJson(adMediaBean);
        LogUtil.e(TAG, "str = " + str);
        return str;
    }

    /**
     * 转换为ADMediaBean
     */
    ADMediaBean toAdMediaBean(ADDetailBean adDetailBean) {
        // The local image path is computed here, so an ident that fails the path check makes this
        // throw.
        if (adDetailBean == null) {
            return null;
        }
        ADMediaBean adMediaBean = new ADMediaBean();
        adMediaBean.setAdType(adDetailBean.getAdType());
        adMediaBean.setMediaAge(adDetailBean.getMediaAge());
        adMediaBean.setVertiserId(adDetailBean.getVertiserId());
        adMediaBean.setAppKey(getAppKey(adDetailBean));
        adMediaBean.setAppName(adDetailBean.getAppName());
        adMediaBean.setAppLink(adDetailBean.getOpenUrl());
        adMediaBean.setOpenType(adDetailBean.getOpenType());
        adMediaBean.setAdID(adDetailBean.getId());
        adMediaBean.setMediaType(adDetailBean.getMediaType());
        adMediaBean.setUpdateTime(adDetailBean.getUpdateTime());
        adMediaBean.setExposureUrl(adDetailBean.getExposureUrl());
        adMediaBean.setAppSize(adDetailBean.getAppSize());
        adMediaBean.setPm(adDetailBean.getPm());
        adMediaBean.setCm(adDetailBean.getCm());
        adMediaBean.setClickUrl(adDetailBean.getClickUrl());
        adMediaBean.setIdent(adDetailBean.getIdent());
        adMediaBean.setShowNum(adDetailBean.getShowNum());
        adMediaBean.setLocalImagePath(getLocalFilePath(adDetailBean));
        adMediaBean.setTag(adDetailBean.getTag());
        return adMediaBean;
    }

    /**
     * 获取存储的字符串
     */
    String getStoredString(String key) {
        // Self-ad storage: AdCache when App.writeSDCard is set, otherwise SpUtil with "" as
        // default.
        if (App.writeSDCard) {
            return AdCache.getInstance().getSelfAdInfo(key);
        }
        return SpUtil.getString(key, "");
    }

    /**
     * 保存数据(key-value)
     */
    private void saveDataByKey(String key, String value) {
        // Write side of getStoredString, using the same two stores.
        if (App.writeSDCard) {
            AdCache.getInstance().putSelfAdInfo(key, value);
        } else {
            SpUtil.putString(key, value);
        }
    }

    /**
     * 删除数据(key)
     */
    private void removeDataByKey(String key) {
        // Delete side of getStoredString.
        if (App.writeSDCard) {
            AdCache.getInstance().removeSelfAdInfo(key);
        } else {
            SpUtil.remove(key);
        }
    }

    /**
     * 添加到黑名单
     */
    private void addToBlackList(String ident, String dlNetType) {
        // The key "selfad_<position>_<ident>" has the same form that checkShowLimit reads its
        // counter from; it is removed once the ident is blacklisted.
        String key = "selfad_" + adPosition + "_" + ident;
        LogUtil.e(TAG, "写入黑名单 ident =" + ident);
        List<BlackAppBean> blackAppBeans = null;
        String blackList = getBlackListString(selfBlackListKey);
        if (TextUtils.isEmpty(blackList)) {
            blackAppBeans = new ArrayList<>();
            blackAppBeans.add(new BlackAppBean(ident, dlNetType));
            LogUtil.e(TAG, "blackList create");
        } else {
            blackAppBeans = getBlackApps();
            // If the stored text parses to nothing, the list stays null and saveBlackApps deletes
            // the key instead of adding the ident.
            if (blackAppBeans != null && blackAppBeans.size() > 0) {
                BlackAppBean demo = new BlackAppBean(ident, dlNetType);
                if (!blackAppBeans.contains(demo)) {
                    blackAppBeans.add(demo);
                }
            }
        }
        removeKey(key);
        saveBlackApps(blackAppBeans);
    }

    /**
     * 添加到默认黑名单
     */
    private void addToDefaultBlackList(String ident) {
        // Same flow as addToBlackList, but the default blacklist stores bare idents instead of
        // beans.
        String key = "selfad_" + adPosition + "_" + ident;
        LogUtil.e(TAG, "写入默认图黑名单 ident =" + ident);
        List<String> strings = null;
        String blackList = getBlackListString(defaultBlackListKey);
        if (TextUtils.isEmpty(blackList)) {
            strings = new ArrayList<>();
            strings.add(ident);
            LogUtil.e(TAG, "DefaultBlackList create");
        } else {
            strings = getDefaultBlackList();
            if (strings != null && strings.size() > 0) {
                if (!strings.contains(ident)) {
                    strings.add(ident);
                }
            }
        }
        removeKey(key);
        saveDefaultBlackList(strings);
    }

    /**
     * 删除key
     */
    private void removeKey(String key) {
        // Deletes through the same store that getStoredString reads for the current
        // App.writeSDCard setting.
        if (App.writeSDCard) {
            AdCache.getInstance().deleteSelfAdFile(key);
        } else {
            SpUtil.remove(key);
        }
    }

    /**
     * 保存黑名单
     */
    private void saveBlackApps(List<BlackAppBean> appList) {

        // A null or empty list deletes the key; otherwise the JSON is written through
        // AdConfigManager.saveAdCache, while reads go through getBlackListString.
        if (appList == null || appList.size() == 0) {
            removeKey(selfBlackListKey);
            return;
        }

        String jsonValue = new Gson().toJson(appList);
        AdConfigManager.getInstance().saveAdCache(selfBlackListKey, jsonValue);
    }

    /**
     * 清除黑名单
     */
    private void clearBlackApps() {
        // Drops the whole self blacklist.
        removeKey(selfBlackListKey);
    }

    /**
     * 获取JSON用于展示
     */
    public String getAdJsonForDisplay() {
        // Same result as getAdJsonFromCache.
        return getAdJsonFromCache();
    }

    /**
     * 从缓存获取JSON
     */
    String getAdJsonFromCache() {
        // Searches the all-age list first, then the age-specific list, and finally falls back to
        // getEmptyJson.
        String cachedValue = getStoredString(selfAdKey);
        if (!TextUtils.isEmpty(cachedValue)) {
            String foundJson = findAdJson(cachedValue);
            if (!TextUtils.isEmpty(foundJson)) {
                return foundJson;
            }
        }
        return getSelfAdJsonFromCache();
    }

    /**
     * 从缓存获取自广告JSON
     */
    private String getSelfAdJsonFromCache() {
        String cachedValue = getStoredString(selfAdListKey);
        if (!TextUtils.isEmpty(cachedValue)) {
            String foundJson = findAdJson(cachedValue);
            if (!TextUtils.isEmpty(foundJson)) {
                return foundJson;
            }
        }
        return getEmptyJson();
    }

    /**
     * 获取自广告年龄
     */
    String getSelfAdAge() {
        // The user's self-ad age wins; when it is empty the app's APP_AGE metadata is used.
        String age = UserUtil.getAge4SelfAd();
        if (TextUtils.isEmpty(age)) {
            age = "" + App.get().METADATA.getInt("APP_AGE");
        }
        return age;
    }


    /**
     * 查找广告JSON
     */
    public String findAdJson(String jsonStr) {
        // Returns the first entry that is showable, not blacklisted, marked as push and whose app
        // is not installed; entries that are not push never qualify here.
        List<ADDetailBean> adList = new Gson().fromJson(jsonStr, new TypeToken<List<ADDetailBean>>() {
        }.getType());
        for (ADDetailBean adDetail : adList) {
            if (isShowable(adDetail) &&
                    !isBlacklisted(adDetail) &&
                    isPushAd(adDetail) &&
                    !ApkUtil.isInstalled(getAppKey(adDetail))) {
                return getAdJson(adDetail);
            }
        }
        return "";
    }

    /**
     * 判断是否为推送广告
     */
    private boolean isPushAd(ADDetailBean adDetailBean) {
        // Only the exact string "1" counts as push.
        return TextUtils.equals("1", adDetailBean.getIsPush());
    }

    /**
     * 获取视频URL
     */
    String getVideoUrl(ADDetailBean adDetailBean) {
        // Only open type "3" has a video URL; any other type gives "".
        if ("3".equals(adDetailBean.getOpenType())) {
            return UrlUtil.getUrl4ResourceUrl() + adDetailBean.getVideo();
        }
        return "";
    }

    /**
     * 获取资源图片URL
     */
    String getResourceImageUrl(ADDetailBean adDetailBean) {
        // Same URL rule as getImageUrl.
        return UrlUtil.getUrl4ResourceUrl() + adDetailBean.getImage();
    }

    /**
     * 判断是否在黑名单中
     */
    private boolean isBlacklisted(ADDetailBean adDetail) {
        // Exact ident match against the self blacklist; no stored list means not blacklisted.
        String ident = adDetail.getIdent();
        List<BlackAppBean> blackApps = getBlackApps();
        if (blackApps != null && blackApps.size() > 0) {
            for (BlackAppBean bean : blackApps) {
                if (TextUtils.equals(ident, bean.getIdent())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取黑名单
     */
    private List<BlackAppBean> getBlackApps() {
        // Returns null rather than an empty list, so callers must check for null.
        String storedValue = getBlackListString(selfBlackListKey);
        if (!TextUtils.isEmpty(storedValue)) {
            List<BlackAppBean> blackApps = new Gson().fromJson(storedValue, new TypeToken<List<BlackAppBean>>() {
            }.getType());
            if (blackApps != null && blackApps.size() > 0) {
                return blackApps;
            }
        }
        return null;
    }

    /**
     * 解压JSON文件
     */
    private void unzipJsonFile(final String zipPath, UnzipCallback callback) {
        // The zip at zipPath + ".zip" is extracted into the package folder and deleted on success;
        // any exception calls onFailure instead.
        LogUtil.e(TAG, "upZip4Json zip 解压 path = " + zipPath);
        try {
            ZipUtil.unzip(zipPath + ".zip", jsonInfo.getFolderPath());
            if (App.writeSDCard) {
                SDCardUtil.deleteFile4SDCard(zipPath + ".zip");
            } else {
                BBFileUtil.deleteFile(zipPath + ".zip");
            }
            callback.onSuccess();
            LogUtil.e(TAG, "json zip 删除");
        } catch (Exception e) {
            callback.onFailure();
            e.printStackTrace();
        }
    }

    /**
     * 解压广告文件
     */
    void unzipAdFile(String zipPath, ADDetailBean adDetailBean, ZipCallback callback) {
        // Runs on its own thread. On success the zip is deleted and onSuccess is called; on an
        // exception only the stack trace is printed and the callback is never called.
        final String fullZipPath = zipPath + ".zip";
        LogUtil.e(TAG, "upZip 解压 path = " + fullZipPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ZipUtil.unzip(fullZipPath, getLocalDir(adDetailBean));
                    if (App.writeSDCard) {
                        SDCardUtil.deleteFile4SDCard(fullZipPath);
                    } else {
                        BBFileUtil.deleteFile(fullZipPath);
                    }
                    callback.onSuccess(adDetailBean);
                    LogUtil.e("zip 删除");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 删除本地资源
     */
    public void removeLocalResources(String resourcesPath) {
        // Both branches delete the whole directory the same way.
        LogUtil.e(TAG, "removeLocalResources = " + resourcesPath);
        if (App.writeSDCard) {
            BBFileUtil.removeDirectory(resourcesPath);
        } else {
            BBFileUtil.removeDirectory(resourcesPath);
        }
    }

    /**
     * 获取广告标签
     */
    private String getAdLabel(ADDetailBean adDetail) {
        // Analytics label: "1" gives the independent label, "2" the all-age label, "3" a label
        // derived from mediaAge, and anything else "".
        switch (adDetail.getMediaType()) {
            case "1":
                return "独立开屏";
            case "2":
                return "通龄";
            case "3":
                return BusinessAdUtil.getStrFromMediaAge(adDetail.getMediaAge());
        }
        return "";
    }

    /**
     * 检查列表不为空
     */
    boolean isNotEmpty(List<ADDetailBean> items) {
        // Treats null and empty alike.
        return items != null && !items.isEmpty();
    }


    // 获取空JSON，子类可覆盖
    public String getEmptyJson() {
        // Subclasses may override this fallback for when no cached self ad qualifies.
        return "";
    }

    // 获取私有数据
    public String getPrivateData(String privateKey) {
        // The stored list goes through the same push-ad search as findAdJson; a missing value
        // gives "".
        String privateDataJson = SpUtil.getString(privateKey, "");
        LogUtil.e(TAG, "getPrivateData result ＝ " + privateDataJson);
        if (!TextUtils.isEmpty(privateDataJson)) {
            return findAdJson(privateDataJson);
        }
        return "";
    }

    // 子类使用的工具方法
    void sendAdEvent(String event, ADDetailBean adDetail) {
        // The event carries the media-type label and the ad id.
        String label = getAdLabel(adDetail);
        UmengAnalytics.get().sendEventWithMap(event, label, adDetail.getId());
    }

    /**
     * Only the exact string "-1" means unlimited.
     */
    boolean isUnlimitedShow(String showNumStr) {
        return TextUtils.equals("-1", showNumStr);
    }

    /**
     * 增加展示次数
     */
    private void incrementShowNum(List<AdShowNumBean> showNums, ADDetailBean adDetail) {
        // Increments the matching record, e.g. "2" becomes "3", and stores the list; with no match
        // the loop reaches the end and a new record at "1" is appended.
        int index = 0;
        for (AdShowNumBean showNum : showNums) {
            if (TextUtils.equals(showNum.getIdent(), adDetail.getIdent())) {
                int currentNum = IntegerUtil.str2Int(showNum.getCurShowNum());
                showNum.setCurShowNum((currentNum + 1) + "");
                saveShowNums(showNums);
                return;
            }
            index++;
        }
        if (index == showNums.size()) {
            showNums.add(createShowNum(adDetail));
            saveShowNums(showNums);
        }
    }

    /**
     * 增加展示次数
     */
    private void incrementShowNumByIdent(List<AdShowNumBean> showNums, String ident, String showNumStr, String updateTime) {
        // Same as incrementShowNum, working from raw values.
        int index = 0;
        for (AdShowNumBean showNum : showNums) {
            if (TextUtils.equals(showNum.getIdent(), ident)) {
                int currentNum = IntegerUtil.str2Int(showNum.getCurShowNum());
                showNum.setCurShowNum((currentNum + 1) + "");
                saveShowNums(showNums);
                return;
            }
            index++;
        }
        if (index == showNums.size()) {
            showNums.add(createShowNumBean(ident, showNumStr, updateTime));
            saveShowNums(showNums);
        }
    }

    /**
     * 创建展示次数对象
     */
    private AdShowNumBean createShowNum(ADDetailBean adDetail) {
        // A new record starts at "1" because it is created on the first show.
        AdShowNumBean newShowNum = new AdShowNumBean();
        newShowNum.setIdent(adDetail.getIdent());
        newShowNum.setShowNum(adDetail.getShowNum());
        newShowNum.setCurShowNum("1");
        newShowNum.setUpdateTime(adDetail.getUpdateTime());
        return newShowNum;
    }

    /**
     * 创建展示次数对象
     */
    private AdShowNumBean createShowNumBean(String ident, String showNum, String updateTime) {
        AdShowNumBean bean = new AdShowNumBean();
        bean.setIdent(ident);
        bean.setShowNum(showNum);
        bean.setCurShowNum("1");
        bean.setUpdateTime(updateTime);
        return bean;
    }

    /**
     * 记录首次展示
     */
    private void recordFirstShow(ADDetailBean adDetail) {
        // Replaces the whole stored list with a single new record.
        List<AdShowNumBean> newList = new ArrayList<>();
        newList.add(createShowNum(adDetail));
        saveShowNums(newList);
    }

    /**
     * 保存展示次数
     */
    void saveShowNums(List<AdShowNumBean> showNums) {
        // An empty or null list deletes the key instead of storing "[]".
        if (showNums == null || showNums.isEmpty()) {
            SpUtil.remove(showNumListKey);
            return;
        }
        String jsonValue = new Gson().toJson(showNums);
        SpUtil.putString(showNumListKey, jsonValue);
    }

    /**
     * 检查广告展示限制
     */
    public void checkShowLimit(String firstLevelType, String blackList, String showLimit) {
        // The ident is the third "_"-separated part of the key, e.g. "selfad_4_abc" gives "abc"; a
        // key with fewer parts throws. Example: stored "2" with limit "3" makes the next count 3,
        // which blacklists the ident; stored "0" only saves "1". blackList "-1" selects the
        // default blacklist, and any other value is stored with the ident.
        String key = firstLevelType;
        String showCountStr = AdConfigManager.getInstance().loadAdCache(key);
        String[] split = key.split("_");
        String ident = split[2];
        int maxCount = IntegerUtil.str2Int(showLimit);
        int nextCount = IntegerUtil.str2Int(showCountStr) + 1;
        if (nextCount >= maxCount) {
            if ("-1".equals(blackList)) {
                addToDefaultBlackList(ident);
            } else {
                addToBlackList(ident, blackList);
            }
        } else {
            AdConfigManager.getInstance().saveAdCache(key, "" + nextCount);
        }
    }

    /**
     * 返回默认JSON
     */
    String getDefaultAdJson() {
        // 如果默认数据列表为空则返回空JSON
        if (defaultAds == null || defaultAds.size() <= 0) {
            // No default data gives "".
            return "";
        }
        // The default blacklist may be dropped first, so entries blocked earlier can qualify again
        // in the loop.
        releaseDefaultBlackList();
        // 遍历默认数据列表
        for (int i = 0; i < defaultAds.size(); i++) {
            DefaultDataBean defaultData = defaultAds.get(i);
            String oldImagePath = getDefaultImage(defaultData);
            // 获取图片路径
            String imagePath = oldImagePath;
            // Image paths are placed under the recommend asset folder unless they already start
            // with it.
            if (!oldImagePath.startsWith("res/img/xx/g/recommend/")) {
                imagePath = "res/img/xx/g/recommend/" + oldImagePath;
            }
            // 如果默认数据准备好了
            if (isDefaultAdReady(defaultData, imagePath)) {
                // Changes the bean: the asset path is set only when no local path exists, and the
                // first ready entry wins.
                if (TextUtils.isEmpty(defaultData.getLocalImagePath())) {
                    defaultData.setLocalImagePath(imagePath);
                }
                return toDefaultAdJson(defaultData);
            }
        }
        return "";
    }

    /**
     * 根据DefaultDataBean获取广告JSON
     */
    private String toDefaultAdJson(DefaultDataBean defaultDataBean) {
        // Null input or a null media bean gives "".
        if (defaultDataBean == null) {
            return "";
        }
        ADMediaBean adMediaBean = toDefaultAdMediaBean(defaultDataBean);
        if (adMediaBean == null) {
            return "";
        }
        String str = new Gson().toJson(adMediaBean);
        LogUtil.e(TAG, "str = " + str);
        return str;
    }

    /**
     * 根据DefaultDataBean获取ADMediaBean
     */
    ADMediaBean toDefaultAdMediaBean(DefaultDataBean defaultDataBean) {
        // Both the ad id and the app key are set to the channel-adjusted app key, and the type is
        // always "default".
        if (defaultDataBean == null) {
            return null;
        }
        ADMediaBean adMediaBean = new ADMediaBean();
        String appKey = BusinessAdUtil.getAppKeyWithChannel(defaultDataBean);
        adMediaBean.setAdID(appKey);
        adMediaBean.setAppKey(appKey);
        adMediaBean.setAppName(defaultDataBean.getAppName());
        adMediaBean.setAppLink(defaultDataBean.getOpenUrl());
        adMediaBean.setUpdateTime(defaultDataBean.getUpdateTime());
        adMediaBean.setIdent(defaultDataBean.getIdent());
        adMediaBean.setShowNum(defaultDataBean.getShowNum());
        adMediaBean.setLocalImagePath(defaultDataBean.getLocalImagePath());
        adMediaBean.setAdType("default");
        return adMediaBean;
    }

    /**
     * 获取默认图片路径
     */
    public String getDefaultImage(DefaultDataBean defaultDataBean) {
        // Subclasses may override where the default image comes from.
        return defaultDataBean.getImage();
    }

    /**
     * 检查默认广告是否黑名单
     */
    private boolean isDefaultBlacklisted(DefaultDataBean defaultDataBean) {
        // Exact ident match against the default blacklist.
        String ident = defaultDataBean.getIdent();
        List<String> blackList = getDefaultBlackList();
        return blackList != null
                && blackList.size() > 0
                && blackList.contains(ident);
    }

    /**
     * 没有可用的默认广告时释放默认广告黑名单
     */
    void releaseDefaultBlackList() {
        // After removing blanks and duplicates, the whole default blacklist is dropped when every
        // default entry is blocked, installed, or is this app itself; a null or empty list is left
        // alone.
        List<String> blackList = getDefaultBlackList();
        List<String> tempList = new ArrayList<>();
        if (blackList != null && blackList.size() != 0) {
            for (String str : blackList) {
                if (!TextUtils.isEmpty(str)) {
                    tempList.add(str);
                }
            }
            List<String> newList = new ArrayList<>();
            for (String element : tempList) {
                if (Collections.frequency(newList, element) < 1) {
                    newList.add(element);
                }
            }
            boolean isRemoved = true;
            for (DefaultDataBean defaultDataBean : defaultAds) {
                String appKeyWithChannel = BusinessAdUtil.getAppKeyWithChannel(defaultDataBean);
                if (!newList.contains(defaultDataBean.getIdent()) &&
                        isAppNotInstalled(appKeyWithChannel) &&
                        !TextUtils.equals(App.get().packName, appKeyWithChannel)) {
                    isRemoved = false;
                }
            }
            if (isRemoved) {
                LogUtil.e(TAG, "释放默认图黑名单");
                removeKey(defaultBlackListKey);
            }
        }
    }

    /**
     * 保存默认黑名单
     */
    private void saveDefaultBlackList(List<String> appList) {
        // A null or empty list deletes the key; otherwise the JSON is written through
        // AdConfigManager.saveAdCache.
        if (appList == null || appList.size() == 0) {
            removeKey(defaultBlackListKey);
            return;
        }
        String jsonValue = new Gson().toJson(appList);
        AdConfigManager.getInstance().saveAdCache(defaultBlackListKey, jsonValue);
    }

    /**
     * 获取默认黑名单
     */
    private List<String> getDefaultBlackList() {
        // Returns null rather than an empty list.
        String storedValue = getBlackListString(defaultBlackListKey);
        if (!TextUtils.isEmpty(storedValue)) {
            List<String> blackApps = new Gson().fromJson(storedValue, new TypeToken<List<String>>() {
            }.getType());
            if (blackApps != null && blackApps.size() > 0) {
                return blackApps;
            }
        }
        return null;
    }

    /**
     * 获取存储的黑名单字符串
     */
    private String getBlackListString(String key) {
        // Both blacklists are read from AdCache when App.writeSDCard is set, otherwise from
        // SpUtil.
        if (App.writeSDCard) {
            return AdCache.getInstance().getBlist(key);
        }
        return SpUtil.getString(key, "");
    }

    // 回调接口
    abstract class ImageDownloadCallback {
        /**
         * downloadWithCallback calls onStart before queuing, onSuccess on state 5 and onFailure on
         * state 4.
         */
        public abstract void onStart(ADDetailBean adDetail);

        public abstract void onSuccess(ADDetailBean adDetail, DownloadInfo downloadInfo);

        public abstract void onFailure(ADDetailBean adDetail, DownloadInfo downloadInfo);
    }

    /**
     * Only success is reported; unzipAdFile gives no callback on failure.
     */
    abstract class ZipCallback {
        public abstract void onSuccess(ADDetailBean adDetail);
    }

    /**
     * unzipJsonFile calls exactly one of these per attempt, unless onSuccess itself throws, in
     * which case onFailure follows.
     */
    abstract class UnzipCallback {
        public abstract void onSuccess();

        public abstract void onFailure();
    }

    /**
     * 是否还未发起过请求
     */
    private boolean canRequestAdList() {
        // True until the first requestAdList call goes through.
        return !requested;
    }

    /**
     * 已发起请求，把标记修改为true
     */
    private void markRequested() {
        // Nothing in this class sets the flag back to false.
        requested = true;
    }

    /**
     * 结束当前流程
     */
    public void endRequest() {
        // Only logs here; being public and non-final, subclasses can override it to react to the
        // end of a request.
        LogUtil.e(TAG, "endRequestAdList");
    }

    /**
     * 获取指定的 AppKey
     */
    String getAppKey(ADDetailBean adDetailBean) {
        // When the app channel equals "A016" and the entry has a non-empty OppoAppKey, that key is
        // used; otherwise the plain app key.
        if (TextUtils.equals(App.get().channel, "A016")
                && !TextUtils.isEmpty(adDetailBean.getOppoAppKey())) {
            return adDetailBean.getOppoAppKey();
        }
        return adDetailBean.getAppKey();
    }
}
