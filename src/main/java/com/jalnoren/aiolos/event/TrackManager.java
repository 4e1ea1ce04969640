package com.jalnoren.aiolos.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.aiolos.AiolosBuildInfo;
import com.jalnoren.aiolos.AiolosDebug;
import com.jalnoren.aiolos.sync.ServerConfig;
import com.jalnoren.aiolos.crypto.CryptoUtil;
import com.jalnoren.aiolos.data.DeviceInfo;
import com.jalnoren.aiolos.data.SessionInfo;
import com.jalnoren.aiolos.network.HttpManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import com.jalnoren.aiolos.storage.ConnectivityUtil;
import com.jalnoren.aiolos.storage.EncodeUtil;
import com.jalnoren.aiolos.storage.FileUtils;
import com.jalnoren.aiolos.storage.KeyProvider;
import com.jalnoren.aiolos.storage.PrefsHelper;
import com.jalnoren.aiolos.storage.TimeUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逻辑层 - 统计
 */
public class TrackManager {

    /**
     * Everything below stays unset until init runs; calls made before then read a null context or
     * cache file.
     */
    private Context context;
    private String appKey;
    private String channel;
    private static final TrackManager instance = new TrackManager();

    /**
     * Records waiting to be written to the cache file; flushToFile empties it after each write.
     */
    private CopyOnWriteArrayList<SessionInfo> pendingTracks = new CopyOnWriteArrayList<>();

    /**
     * Records kept for takeTrack lookups; flushing does not clear this list, so entries stay until
     * takeTrack removes them.
     */
    private ArrayList<SessionInfo> trackRecords = new ArrayList<>();

    private String cacheFileName = "track.cache";
    private File cacheFile;

    private String firstStartupKey = "tracklogic_firststartup";
    private String postActedKey = "tracklogic_postActed";

    private TrackManager(){}

    public static synchronized TrackManager getInstance(){
        return instance;
    }

    public void init(Context context, String appKey, String channel){
        this.context = context;
        this.appKey = appKey;
        this.channel = channel;
        try {
            ensureCacheFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void checkUpload(){
        try {
            if(ConnectivityUtil.isConnected(context)){
                scheduleUpload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause(){
        try {
            flushToFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onExit(){
        try {
            flushToFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scheduleUpload(){
        uploadOnStartup();
    }

    public void release(){

    }

    /**
     * The record's click time is the current time in seconds, taken here; its channel is the build
     * channel.
     */
    public synchronized void addTrack(String trackId, String subPosition, String targetPackage){
        try {
            String stc = TimeUtil.currentSeconds() + "";
            SessionInfo trackRecord = new SessionInfo();
            trackRecord.setTrackId(trackId);
            trackRecord.setSubPosition(subPosition);
            trackRecord.setClickTime(stc);
            trackRecord.setChannel(AiolosBuildInfo.buildChannel);
            trackRecord.setTargetPackage(targetPackage);
            pendingTracks.add(trackRecord);
            trackRecords.add(trackRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A "tcs" entry sets the custom data. Any other entry overwrites target app and type, so with
     * several such entries only the last one visited is kept, in HashMap order.
     */
    public synchronized void addTrackWithParams(String trackId, String subPosition, Map<String, String> params){
        try {
            String stc = TimeUtil.currentSeconds() + "";
            SessionInfo trackRecord = new SessionInfo();
            trackRecord.setTrackId(trackId);
            trackRecord.setSubPosition(subPosition);
            trackRecord.setClickTime(stc);
            trackRecord.setChannel(AiolosBuildInfo.buildChannel);
            if(null != params && params.size() > 0){
                for(Map.Entry<String, String> entry : params.entrySet()){
                    if("tcs".equals(entry.getKey())){
                        trackRecord.setCustomData(entry.getValue());
                    }else{
                        trackRecord.setTargetPackage(entry.getKey());
                        trackRecord.setTargetActType(entry.getValue());
                    }
                }
            }
            pendingTracks.add(trackRecord);
            trackRecords.add(trackRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches from the newest record backward and removes only the first match. A null key
     * throws.
     */
    public SessionInfo takeTrack(String key){
        if(trackRecords!=null && trackRecords.size()>0){
            for(int i=trackRecords.size()-1; i>=0; i--){
                SessionInfo temp = trackRecords.get(i);
                if(key.equals(temp.getTargetPackage())){
                    trackRecords.remove(temp);
                    return temp;
                }
            }
        }
        return null;
    }

    /**
     * Each call appends the whole pending batch as one JSON array on a single line. For example,
     * two records are written as [{..},{..}].
     */
    private void flushToFile() throws Exception {
        if(pendingTracks != null && pendingTracks.size() > 0){
            JSONArray arr = new JSONArray();
            for(SessionInfo item : pendingTracks){
                JSONObject obj = new JSONObject();
                obj.put("tr1", item.getTrackId());
                obj.put("tr2", item.getSubPosition());
                obj.put("stc", item.getClickTime());
                obj.put("aim", item.getTargetPackage());
                obj.put("aic", item.getTargetActType());
                String t = item.getCustomData();
                // The "tcs" field is left out when the custom data is null or empty.
                if(t != null && !"".equals(t)){
                    obj.put("tcs", t);
                }
                obj.put("spv", item.getChannel());
                arr.put(obj);
            }
            if(cacheFile != null && arr != null){
                FileUtils.appendLine(cacheFile, arr.toString(), true);
            }
            // Clearing happens only after the append, so a failed write leaves the batch pending
            // for the next flush.
            pendingTracks.clear();
        }
    }

    /**
     * Each line holds one flushed batch as a JSON array; the batches are joined into one flat array.
     * An empty file returns null.
     */
    @SneakyThrows
    public JSONArray readCachedTracks() throws JSONException {
        JSONArray tracks = new JSONArray();
        if(cacheFile != null){
            BufferedReader reader = new BufferedReader(new FileReader(cacheFile));
            String ss;
            while ((ss=reader.readLine())!=null){
                JSONArray batch = new JSONArray(ss);
                for (int i = 0; i < batch.length(); i++) {
                    tracks.put(batch.get(i));
                }
            }
            reader.close();
        }
        if(tracks.length() > 0){
            return tracks;
        }else {
            return null;
        }
    }

    /**
     * Truncates the cache file by overwriting it with an empty string.
     */
    public void clearCache() throws IOException {
        if(cacheFile != null){
            FileWriter writer = new FileWriter(cacheFile);
            writer.write("");
            writer.flush();
            writer.close();
        }
    }

    /**
     * Runs only once; later calls keep the first file even if it has since been deleted.
     */
    private void ensureCacheFile() throws IOException {
        if(cacheFile == null) {
            File filesDir = context.getFilesDir();
            cacheFile = new File(filesDir, cacheFileName);
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
        }
    }

    /**
     * Stores first startup in seconds. buildActingData reads it as "dac" and defaults to 0 when it
     * is unset.
     */
    public void markFirstStartup(Context context){
        long loginTime = TimeUtil.currentSeconds();
        PrefsHelper.putLong(context, firstStartupKey, loginTime);
    }

    public boolean hasPostedActing(Context context){
        return PrefsHelper.getBoolean(context, postActedKey, false);
    }

    /**
     * Does nothing once a "status" of "1" has been recorded. While the server time is unknown
     * (Long.MAX_VALUE), sending waits for the server time request, and sends whether it succeeds or
     * fails.
     */
    private void uploadOnStartup(){
        boolean acted = PrefsHelper.getBoolean(context, postActedKey, false);
        if(acted){
            return;
        }
        if(AiolosBuildInfo.serverTimeOffset == Long.MAX_VALUE){
            ServerConfig.requestTime(context, new ServerConfig.LifecycleListener() {
                @Override
                public void onSuccess() {
                    sendActingData();
                }

                @Override
                public void onFailure() {
                    sendActingData();
                }
            });
        }else {
            sendActingData();
        }
    }

    private String buildActingData() throws Exception {

        DeviceInfo deviceInfo = com.jalnoren.aiolos.event.DeviceInfo.getInstance().getDeviceInfo();

        String packageName = context.getPackageName();
        String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;

        long dac = PrefsHelper.getLong(context, firstStartupKey, 0L);

        JSONObject syntax = new JSONObject();
        syntax.put("aim", packageName);
        syntax.put("aiv", versionName);
        syntax.put("dac", dac + "");
        syntax.put("did", AiolosBuildInfo.deviceId);
        syntax.put("sve", "8.71");
        syntax.put("dvt", AiolosBuildInfo.deviceType);
        syntax.put("ntp", ServerConfig.getTimestamp());
        syntax.put("type", "2");
        syntax.put("ach", channel);
        syntax.put("dla", deviceInfo.getLanguage());
        String syntaxStr = syntax.toString();
        if (AiolosDebug.getInstance().isDebug()) {
            Log.e("com.jalnoren.aiolos", "【jalnoren-aiolos】acting data：" + syntaxStr);
        }
        // An empty string here is sent as the "data" value unencrypted.
        if (TextUtils.isEmpty(syntaxStr)) {
            return "";
        }
        // The JSON is encrypted and then encoded into a string so it can be sent as a form
        // parameter.
        byte[] encrypted = CryptoUtil.encrypt(syntaxStr, KeyProvider.getKey());
        return EncodeUtil.encode(encrypted);
    }

    private void sendActingData(){
        try {
            String actData = buildActingData();

            Map<String, String> params = new HashMap<>();
            params.put("data", actData);

            HttpManager.getInstance().postWithHeader(ServerConfig.getUploadUrl(), params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (null != response && response.isSuccessful()) {
                        try {
                            // The response body can be read only once, and handleUploadResponse
                            // below receives the same response afterward.
                            String result = response.body().string();
                            JSONObject resObj = new JSONObject(result);
                            String status = resObj.getString("status");
                            if("1".equals(status)){
                                // 标记上报成功
                                PrefsHelper.putBoolean(context, postActedKey, true);
                                if(AiolosBuildInfo.serverTimeOffset == Long.MAX_VALUE){
                                    ServerConfig.handleResponse(context, response, null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (null != response) {
                        response.close();
                    }
                }
            }, "8.71");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
