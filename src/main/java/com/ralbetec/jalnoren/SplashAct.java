/*
 * Launcher screen that records a start event to two analytics clients, stores any
 * LAUNCH_APP_PARAMS extra in preferences, and then hands off to Main and finishes itself. If a
 * main activity already exists, it only finishes. Google-channel builds either go straight to Main
 * or pass through a plugin check whose callback starts Main. Non-international builds on
 * Marshmallow or later first show a splash view and request any manifest permissions not yet
 * granted, then continue to Main from onRequestPermissionsResult with request code 7004. All other
 * builds start Main immediately.
 */
package com.ralbetec.jalnoren;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.managers.PermissionsServiceManager;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugins.pao.GooglePlayNBOPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.ExtendPermissonUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.permissionsutils.RequestPermissionResultManager;

import java.util.List;

/**
 * Description：闪屏
 */
public class SplashAct extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengAnalytics.get().init();
        // Both analytics calls send the same event id along with the current network description.
        UmengAnalytics.get().sendEvent("16A67553E89D6A3A8E893958E6A581F2", NetUtil.getNetString());
        AiolosAnalytics.get().recordEvent("16A67553E89D6A3A8E893958E6A581F2", NetUtil.getNetString());
        if (getIntent() != null) {
            String launchAppParams = getIntent().getStringExtra("LAUNCH_APP_PARAMS");
            // An empty string is stored when the extra is missing, so parameters from an earlier
            // launch never carry over.
            SpUtil.putString("LAUNCH_APP_PARAMS", TextUtils.isEmpty(launchAppParams) ? "" : launchAppParams);
        } else {
            SpUtil.putString("LAUNCH_APP_PARAMS", "");
        }
        // 如果主界面已经启动过，则直接结束
        if (App.get().mainActivity != null) {
            // Preferences are already updated before this early exit, and no second Main is
            // started.
            finish();
            return;
        }
        if (ApkUtil.isGoogleChannelApp()) {
            if (!GooglePlayNBOPao.INSTANCE.isNBOApp()) {
                startToMainActivity();
            } else {
                GooglePlayNBOPao.INSTANCE.check(new Runnable() {
                    @Override
                    public void run() {
                        startToMainActivity();
                    }
                });
            }
            // This return keeps Google-channel builds out of the permission flow below.
            return;
        }
        // 动态权限
        if (!ApkUtil.isInternationalApp() && ExtendPermissonUtil.isOverMarshmallow()) {
            PermissionsServiceManager.get().init();//动态申请权限管理器
            UIUtil.addSplashView(SplashAct.this);//初始化闪屏View
            requestFailPermissions();//请求失败的权限
        } else {
            startToMainActivity();
        }
    }

    /**
     * 动态权限回调处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RequestPermissionResultManager.get().onRequestPermissionsResult(permissions);//动态权限管理
        PluginManager.get().onRequestPermissionsResult(requestCode, permissions, grantResults);//传给插件
        // 7004 is the code used by requestFailPermissions, so Main starts once the dialog closes,
        // whether or not the permissions were granted.
        if (requestCode == 7004) {//闪屏的响应码
            startToMainActivity();
        }
    }

    /**
     * 请求失败的权限
     */
    private void requestFailPermissions() {
        List<String> permissions = ExtendPermissonUtil.getManifestPermissions(this);//获得清单文件中的权限
        // Main starts at once when the manifest lists no permissions or when all of them are
        // granted; only the missing ones are requested.
        if (permissions != null && !permissions.isEmpty()) {
            List<String> failPermissions = ExtendPermissonUtil.getFailPermissions(this, permissions);//获得失败的权限
            if (failPermissions != null && !failPermissions.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The list is copied to an array sized to its length, as requestPermissions
                    // takes an array.
                    String[] failPerArr = failPermissions.toArray(new String[failPermissions.size()]);
                    requestPermissions(failPerArr, 7004);
                }
            } else {
                startToMainActivity();
            }
        } else {
            startToMainActivity();
        }
    }

    /**
     * 启动主Activity
     */
    private void startToMainActivity() {
        App.get().isFromWonderland = getIntent().getBooleanExtra("IS_FROM_WONDERLAND", false);
        // The IS_JUMP_ROTOR_PACKAGE marker is added only when the launch intent had non-empty
        // LAUNCH_APP_PARAMS; FrameworkActivity reads it in onCreate.
        Intent intent = new Intent(this, Main.class);
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("LAUNCH_APP_PARAMS"))) {
            intent.putExtra(FrameworkActivity.IS_JUMP_ROTOR_PACKAGE, "1");
        }
        UIUtil.startActivityForResult(intent);
        // Finishing right after the start keeps the splash out of the back stack.
        finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The notch height is updated from this activity once its window is attached, which
        // happens after onCreate.
        App.get().updateNotchHeighByGoogle(this);
    }
}
