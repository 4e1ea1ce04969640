/*
 * Decides, when a package is removed, whether this app should react, and then either shows a
 * feedback screen or records the uninstall for upload. isFeedbackOwner ranks the installed apps
 * that handle the feedback action by their position in a string-array resource, so only the
 * best-ranked one continues. showFeedbackIfNeeded shows at most one screen per UTC day; it reads
 * the last display time from KeyChainUtil when storage write permission is granted, otherwise from
 * Once. If the screen was already shown that day, it sends the uninstall record, together with any
 * queued in FeedbackStorage, to the server and queues it on failure. Otherwise it launches the
 * portrait or landscape activity, but only if questions are cached, and then stores the display
 * time.
 */
package com.jalnoren.plugin.uninstallfeedback.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.plugin.uninstallfeedback.R;
import com.jalnoren.plugin.uninstallfeedback.activity.UninstallFeedbackActivity;
import com.jalnoren.plugin.uninstallfeedback.activity.UninstallFeedbackLandscapeActivity;
import com.jalnoren.plugin.uninstallfeedback.dl.FeedbackApiClient;
import com.jalnoren.plugin.uninstallfeedback.dl.FeedbackApiConfig;
import com.jalnoren.plugin.uninstallfeedback.dl.bean.QuestionBean;
import com.jalnoren.plugin.uninstallfeedback.dl.bean.SubmitFeedbackBean;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.permissionsutils.PermissionUtil;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jonathanfinerty.once.Once;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description：卸载回调窗口的控制器 <br>
 */
public class FeedbackWindowController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared key for the last display time, kept in KeyChainUtil as a millisecond string or in
     * Once as a done marker.
     */
    private static final String SHOW_WINDOW_CONTROL_KEY = "uninstall_feedback_show_window_control";
    //小宝包产品的包名前缀
    private static final String JALNOREN_PACKAGE_PREFIX = "com.ralbetec.jalnoren.";
    //卸载弹框的action
    private static final String UNINSTALL_ACTIVITY_ACTION = "com.jalnoren.plugin.uninstallfeedback.activity";

    /**
     * Description:根据产品的优先级判断是否是卸载回调弹窗的控制者 <br>
     */
    @SuppressLint("WrongConstant")
    private static boolean isFeedbackOwner(Context context, String packageName) {
        //热修复信息
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context,packageName}, null, changeQuickRedirect, true, "if(Context,String)", new Class[]{Context.class,String.class}, boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        // Maps each package in the resource array to its index, where a lower index means a higher
        // priority; for example, the array [P0, P1, P2] gives P0→0, P1→1 and P2→2.
        Map<String, Integer> priorityMap = new HashMap<>();
        String[] packageArray = context.getResources().getStringArray(R.array.jalnoren_product_packagename_array);
        for(int i=0; i<packageArray.length; i++){
            priorityMap.put(packageArray[i], i);
        }
        if(TextUtils.isEmpty(packageName)){
            return false;
        }
        Integer unInstallPriority = priorityMap.get(packageName);
        // The removed package must be listed in the array or start with the shared prefix; any
        // other package is ignored.
        if (unInstallPriority == null && !packageName.startsWith(JALNOREN_PACKAGE_PREFIX)) {
            //卸载的包名不是小宝包产品，则不弹框，以下同
            return false;
        }
        //先判断当前产品是否需要卸载弹框
        Integer currentPkgPriority = priorityMap.get(context.getPackageName());
        // An app that is not listed in the array never owns the window.
        if(currentPkgPriority == null){
            return false;
        }
        //判断当前安装的宝宝的应用市场中的优先级
        Intent intent = new Intent();
        intent.setAction(UNINSTALL_ACTIVITY_ACTION);
        PackageManager packageManager = context.getPackageManager();
        // Every installed activity that declares the action is a candidate, which can include this
        // app's own.
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 1);

        //当前没有应用有该action?
        if(resolveInfoList == null || resolveInfoList.size() <=0){
            return false;
        }

        int[] priorityArray = new int[resolveInfoList.size()];
        for(int i=0; i<resolveInfoList.size(); i++){
            ResolveInfo resolveInfo = resolveInfoList.get(i);
            Integer priorityKey = null;
            ActivityInfo info = resolveInfo.activityInfo;
            if (info != null && !TextUtils.isEmpty(info.packageName)) {
                priorityKey = priorityMap.get(info.packageName);
            }
            // Handlers missing from the array get 9999, so they sort after every listed package.
            if(priorityKey == null){
                priorityKey = 9999;
            }
            priorityArray[i] = priorityKey;
        }
        Arrays.sort(priorityArray);

        // After the ascending sort, index 0 holds the best priority among the handlers, and this
        // app owns the window only if its own index equals it. For example, this app at 1 with
        // handlers at 1 and 2 gives [1, 2] and true; if a handler at 0 is also installed, the
        // array is [0, 1, 2] and the result is false.
        return currentPkgPriority == priorityArray[0];
    }

    /**
     * Description:如果需要，弹出卸载回调窗口 <br>
     */
    public static void showFeedbackIfNeeded(Context context, String packageName) {
        //热修复信息
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context,packageName}, null, changeQuickRedirect, true, "do(Context,String)", new Class[]{Context.class,String.class}, void.class);
        if (patchProxyResult.isSupported) {
            return;
        }
        if(TextUtils.isEmpty(packageName)){
            return;
        }

        if(!isFeedbackOwner(context, packageName)){
            return;
        }
        // Starts at the current time, so a key-chain value that fails to parse counts as shown
        // today and suppresses the window.
        long lastShowTime = System.currentTimeMillis();
        if(PermissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            String lastShowTimeStr =  KeyChainUtil.get().getKeyChain(SHOW_WINDOW_CONTROL_KEY, "0");
            try{
                lastShowTime = Long.parseLong(lastShowTimeStr);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // Without storage permission, Once supplies the time; if it was never marked, the time
            // is 0, the epoch's first day, which never matches today.
            Date date = Once.lastDone(SHOW_WINDOW_CONTROL_KEY);
            if(date != null){
                lastShowTime = date.getTime();
            }else{
                lastShowTime = 0;
            }
        }
        // Integer division by 86,400,000 ms turns both times into day counts since the epoch,
        // which are UTC days, not local ones. For example, 90,000,000 and 160,000,000 both give
        // day 1, so the window is skipped.
        if(System.currentTimeMillis()/(1000*3600*24) == lastShowTime/(1000*3600*24)){
            //今天已经显示过一次，则今天不再弹框，直接将要提交的结果上传到服务器
            final SubmitFeedbackBean bean = new SubmitFeedbackBean();
            bean.setPackageName(packageName);
            // The uninstall time is recorded in seconds, not milliseconds.
            bean.setUninstallTime(""+System.currentTimeMillis()/1000);
            bean.setPhone(ParentCenterPao.getUserPhone());
            boolean isNetActive = NetUtil.isNetActive();
            if(isNetActive){
                List<SubmitFeedbackBean> list = new ArrayList<>();
                list.add(bean);
                // The new record goes first, followed by everything still queued, and all of them
                // are sent as one JSON array.
                list.addAll(FeedbackStorage.loadSubmitFeedbacks(context));
                Gson gson = new Gson();
                String data = gson.toJson(list);
                String url = FeedbackApiConfig.getBaseUrl() + "ParentsCenter/subUninstallQList";
                Call<String> call = FeedbackApiClient.getInstance().submitUninstallQuestions(url, data);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // A successful response empties the queue; otherwise the new result is queued.
                        if (response.isSuccessful()) {
                            // Success clears the whole queue, because every queued record was part
                            // of this request.
                            FeedbackStorage.clearSubmitFeedbacks(App.get());
                        } else {
                            // Only the new record is added back; the older queued records are
                            // still on disk because nothing has cleared them.
                            FeedbackStorage.saveSubmitFeedback(context, bean);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        FeedbackStorage.saveSubmitFeedback(context, bean);
                    }
                });
            }else{
                FeedbackStorage.saveSubmitFeedback(context, bean);
            }
            return;
        }
        // Questions must already be cached through FeedbackStorage.saveQuestions; with none,
        // nothing is shown and the display time is not updated.
        List<QuestionBean> questionBeanList = FeedbackStorage.loadQuestions(context);
        if(questionBeanList == null || questionBeanList.size() == 0){
            //没有获取到卸载回调页面的问题，不做弹框操作
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("packageName", packageName);
        // Tablets get the landscape activity.
        if(UIUtil.isTablet()){
            intent.setClass(context, UninstallFeedbackLandscapeActivity.class);
        }else{
            intent.setClass(context, UninstallFeedbackActivity.class);
        }
        // NEW_TASK is set so the activity can start from a context that may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with this packageName.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try{
            pendingIntent.send();
        }catch (Exception e){
            e.printStackTrace();
            // If the PendingIntent cannot be sent, the same intent starts the activity directly.
            context.startActivity(intent);
        }
        // The time is written to the store that the read step picked by the same permission check;
        // if the permission changes between calls, the next read consults the other store.
        if(PermissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            KeyChainUtil.get().setKeyChain(SHOW_WINDOW_CONTROL_KEY, ""+System.currentTimeMillis());
        }else{
            Once.markDone(SHOW_WINDOW_CONTROL_KEY);
        }
    }

}
