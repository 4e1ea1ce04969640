/*
 * Activity layer that forwards lifecycle steps, activity results and permission results to the
 * PluginManager singleton. It also pauses or resumes plugins on screen, unlock and phone-call
 * events from the superclass hooks. Plugin resume and pause run before the superclass call, so
 * plugins act before the base activity's own work, such as the screen-timeout change.
 * App.get().curShowActNum counts started activities: it is incremented in onStart and decremented
 * in onStop. Install and uninstall results become a game callback or an install-cancel report, and
 * the key manager is started unless ApkUtil.isLY() is true.
 */
package com.ralbetec.jalnoren;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.managers.AppKeyManager;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.MediaPlayerUtil;
import com.jalnoren.utils.downloadutils.InstallUtil;
import com.jalnoren.utils.permissionsutils.RequestPermissionResultManager;

/**
 * Description：外挂Activity
 */
public class PluginActivity extends FrameworkActivity {

    public void onCreate(Bundle savedInstanceState) {
        // Plugins receive onCreate only after the base class has set up the window, receivers and
        // root view.
        super.onCreate(savedInstanceState);
        PluginManager.get().onCreate();//插件:Activity-onCreate
        initManagers();//初始化各种管理器
    }

    @Override
    public void onStart() {
        super.onStart();
        // Must stay paired with the decrement in onStop, so a value above zero means at least one
        // started instance.
        App.get().curShowActNum++;//记录当前Activity数量
        PluginManager.get().onStart();//插件:Activity-onStart
    }

    @Override
    public void onResume() {
        // The key chain is refreshed before plugins resume; failures are only logged, so resume
        // continues.
        updateKeyChain();//刷新钥匙链
        resumePlugins();//恢复插件
        //恢复音乐播放器
        MediaPlayerUtil.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Plugins and the music player pause before the superclass restores the screen timeout.
        pausePlugins();//暂停插件
        //暂停音乐播放器
        MediaPlayerUtil.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        App.get().curShowActNum--;//记录当前Activity数量
        stopPlugins();//停止插件
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Plugins and the player are torn down before the superclass releases the receivers.
        destoryPlugins();//销毁插件
        //销毁音乐播放器
        MediaPlayerUtil.getInstance().onDestory();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Plugins see the result before the superclass and before the install and uninstall
        // handling below.
        onActivityResultPlugins(requestCode, resultCode, data);//把ActivityResult传给插件
        super.onActivityResult(requestCode, resultCode, data);

        // Any exception from these checks is dropped: no callback is sent, but the result flow is
        // not broken.
        try {
            // After an uninstall request, the package stored in App.get().uninstallApk is checked.
            // If it is still installed, "0" is reported; if it is gone, "1"; both go under
            // UNINSTALL_OK. An empty name sends no callback.
            if (requestCode == PlatformSystem.REQUEST_UNINSTALL) {// 卸载返回
                if (!TextUtils.isEmpty(App.get().uninstallApk)) {// 卸载的应用包名不为空
                    if (ApkUtil.isInstalled(App.get().uninstallApk)) {
                        // 未卸载
                        GameCallbackManager.gameCallback("UNINSTALL_CALLBACK", "UNINSTALL_OK", "0");
                    } else {
                        // 卸载成功
                        GameCallbackManager.gameCallback("UNINSTALL_CALLBACK", "UNINSTALL_OK", "1");
                    }
                }
            } else if (requestCode == PlatformSystem.REQUEST_INSTALL) {
                // For the install request code, only the cancel analytics event is sent;
                // resultCode is not examined.
                InstallUtil.get().analytics4InstallCancel();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void finish() {
        finishPlugins();//结束插件
        super.finish();
    }

    @Override
    public void onActionScreenOff() {
        // Plugins pause when the screen turns off and resume only on user present (unlock), so
        // they stay paused while the lock screen shows.
        pausePlugins();//暂停插件
        super.onActionScreenOff();
    }

    @Override
    public void onActionScreenOn() {
        super.onActionScreenOn();
    }

    @Override
    public void onActionUserPresent() {
        resumePlugins();//恢复插件
        super.onActionUserPresent();
    }


    @Override
    public void onCallStateIdle() {
        // Call idle resumes the plugins that were paused while ringing; off-hook leaves them as
        // they are.
        resumePlugins();//恢复插件
        super.onCallStateIdle();
    }

    @Override
    public void onCallStateOffHook() {
        super.onCallStateOffHook();
    }

    @Override
    public void onCallStateRinging() {
        pausePlugins();//暂停插件
        super.onCallStateRinging();
    }

    /**
     * 初始化各种管理器
     */
    private void initManagers() {
        // When isLY() is true, the key manager is never started.
        if (ApkUtil.isLY()) {
            return;
        }
        AppKeyManager.get().startUp();//KEY 管理者
    }

    /**
     * 恢复插件
     */
    private void resumePlugins() {
        // The no-argument variant is called first and then the variant that takes the activity;
        // pause and activity result use the same pairing.
        PluginManager.get().onResume();
        PluginManager.get().onResume(this);
    }

    /**
     * 暂停插件
     */
    private void pausePlugins() {
        PluginManager.get().onPause();
        PluginManager.get().onPause(this);
    }

    /**
     * 停止插件
     */
    private void stopPlugins() {
        PluginManager.get().onStop();
    }

    /**
     * 销毁插件
     */
    private void destoryPlugins() {
        PluginManager.get().onDestroy();
    }

    /**
     * 把ActivityResult传给插件
     */
    private void onActivityResultPlugins(int requestCode, int resultCode, Intent data) {
        PluginManager.get().onActivityResult(requestCode, resultCode, data);
        PluginManager.get().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 动态权限回调处理
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Permission results go to the result manager, which gets only the names, and then to
        // plugins, which get the request code and both arrays.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RequestPermissionResultManager.get().onRequestPermissionsResult(permissions);//动态权限管理
        PluginManager.get().onRequestPermissionsResult(requestCode, permissions, grantResults);//传给插件
    }

    /**
     * 结束插件
     */
    private void finishPlugins() {
        // Plugins learn of the finish before the base class unregisters the download and install
        // receivers.
        PluginManager.get().onFinish();
    }

    /**
     * 刷新钥匙链
     */
    private void updateKeyChain() {
        try {
            KeyChainUtil.get().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
