/*
 * Base activity, layered on EngineActivity, that sets up the window and shared helpers when it is
 * created. A launch whose intent carries a non-empty IS_JUMP_ROTOR_PACKAGE extra is marked;
 * orientation is fixed, the volume keys are routed to the music stream, non-international builds
 * keep the screen on, and a METADATA flag chooses between a DRM check and setting the root view.
 * Immersive mode is reapplied on resume, on init and whenever focus returns. International builds
 * raise the system screen-off timeout to five minutes on resume and restore the value saved in
 * preferences on pause. Download and install helpers are initialised on create and released on
 * finish and destroy, and the back key can be consumed by the startup and logo plugins unless the
 * launch was marked.
 */
package com.ralbetec.jalnoren;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.jalnoren.app.App;
import com.jalnoren.managers.BaseServiceManager;
import com.jalnoren.plugins.pao.HuaweiDrmPao;
import com.jalnoren.plugins.pao.NineLogoPao;
import com.jalnoren.plugins.pao.StartupViewPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.downloadutils.InstallUtil;
import com.jalnoren.utils.downloadutils.SystemDownloadUtil;
import com.jalnoren.utils.permissionsutils.PermissionUtil;

/**
 * Description：基类
 */
public class FrameworkActivity extends EngineActivity {

    /**
     * Intent extra key. SplashAct sets it to "1" when its launch intent had parameters, and any
     * non-empty value here turns on isNoWhetherClick.
     */
    public static final String IS_JUMP_ROTOR_PACKAGE = "IS_JUMP_ROTOR_PACKAGE";
    /**
     * When true, the back key bypasses the plugin checks in dispatchKeyEvent; it is set only in
     * onCreate and is never cleared.
     */
    private boolean isNoWhetherClick = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is null-checked before the extra is read, and an empty string counts as
        // absent, so only a non-empty value enables the bypass.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(IS_JUMP_ROTOR_PACKAGE))) {
            isNoWhetherClick = true;
        }
        App.get().dealInfo();//处理一些信息
        BaseServiceManager.get().removeRubbish();//移除垃圾文件
        setScreenRotation();//设置屏幕旋转方向
        registerManagerStreamVolum();//注册音量控制为音乐流
        // 如果不是国际版
        if (!ApkUtil.isInternationalApp()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常明,要在setContentView之前
        }
        // When the DRM flag is true, setRootView is not called here, so the content view depends
        // on what the check does; when the flag is absent, it defaults to false.
        if (App.get().METADATA.getBoolean("IS_HUAWEI_DRM", false)) {
            HuaweiDrmPao.check();
        } else {
            setRootView();//设置RootView
        }
        // Receivers are registered after the root view step and are released in both finish and
        // onDestroy.
        registerReceiver();//注册广播
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume so that the bars are hidden again after the activity returns to
        // the foreground.
        hideNavigation();//隐藏导航栏
        // Only international builds touch the system timeout; other builds rely on the
        // FLAG_KEEP_SCREEN_ON set in onCreate.
        if (ApkUtil.isInternationalApp()) {
            changeUserTimeOut();//改变用户屏幕的超时
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver();//注销广播
        super.onDestroy();
    }

    @Override
    public void finish() {
        unregisterReceiver();//注销广播
        super.finish();
    }

    @Override
    public void init() {
        super.init();
        hideNavigation();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The bars are hidden again only when focus is gained, for example after a dialog closes,
        // and not when focus is lost.
        if (hasFocus) {
            hideNavigation();//隐藏导航栏
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 改变超时
     */
    private void changeUserTimeOut() {
        // Both this method and restoreUserTimeOut return early without WRITE_SETTINGS, so neither
        // saves nor writes the timeout.
        if (!PermissionUtil.hasPermission(Manifest.permission.WRITE_SETTINGS)) {
            return;//用户未赋予，不能设置超时
        }
        try {
            int userTimeout = 0;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // android版本大于等于6.0，需要Settings.System.canWrite(this)返回值为true才能修改。
                if (Settings.System.canWrite(this)) {
                    // The user's current timeout is saved before it is overwritten so that onPause
                    // can put it back. If the read throws, the write is skipped as well.
                    userTimeout = Settings.System.getInt(getContentResolver(),
                            Settings.System.SCREEN_OFF_TIMEOUT);
                    SpUtil.putInt("USER_TIMEOUT", userTimeout);
                    Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_OFF_TIMEOUT, 300000);//5分钟
                }
            } else {
                // android版本小于6.0
                userTimeout = Settings.System.getInt(getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT);
                SpUtil.putInt("USER_TIMEOUT", userTimeout);
                Settings.System.putInt(getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT, 300000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        if (ApkUtil.isInternationalApp()) {
            restoreUserTimeOut();//还原用户屏幕的超时
        }
        super.onPause();
    }

    /**
     * 还原超时
     */
    private void restoreUserTimeOut() {
        if (!PermissionUtil.hasPermission(Manifest.permission.WRITE_SETTINGS)) {
            return;//用户未赋予，不能设置超时
        }
        // Falls back to 300000 ms (5 minutes) when nothing was saved, for example when canWrite
        // was false during changeUserTimeOut.
        int userTimeout = SpUtil.getInt("USER_TIMEOUT", 300000);
        // On API 23 and later, the write also needs canWrite to be true; below that, the
        // permission check alone gates it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                Settings.System.putInt(getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT, userTimeout);
            }
        } else {
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, userTimeout);
        }
    }

    /***
     * 隐藏虚拟按键
     */
    private void hideNavigation() {
        // The LAYOUT flags lay content out behind the bars, and IMMERSIVE_STICKY lets a swipe
        // reveal the bars briefly before they hide again without the flags being cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar屏蔽下拉状态栏
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 设置屏幕旋转
     */
    private void setScreenRotation() {
        //若是竖屏的，不用设置横屏
        //若关闭了旋转，固定为横屏
        if (!App.get().isScreenVertical && App.getGameConf().isCloseRotate()) {
            // Landscape is forced only when the app is not in vertical mode and the game config
            // closes rotation; otherwise the orientation is left unchanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        }
    }

    /**
     * 注册音量控制音乐流
     */
    private void registerManagerStreamVolum() {
        // While this activity is in front, the hardware volume keys adjust the music stream rather
        // than the ringer.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);//注册音量控制
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        SystemDownloadUtil.get().init();
        InstallUtil.get().init();
    }

    /**
     * 注销广播
     */
    private void unregisterReceiver() {
        SystemDownloadUtil.get().destory();//注销下载广播
        InstallUtil.get().destory();//注销安装广播
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key is filtered; every other key goes straight to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Launches marked by IS_JUMP_ROTOR_PACKAGE skip both plugin checks, so the back key
            // reaches the default handling.
            if (isNoWhetherClick) {
                return super.dispatchKeyEvent(event);
            }
            // Returning true consumes the event. The startup-view check runs first, and the logo
            // check is reached only if the startup view did not consume the key.
            if (StartupViewPao.INSTANCE.isLocalKeyEvent())
                return true;
            if (NineLogoPao.isBackPressed()) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
