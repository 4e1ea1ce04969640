package com.jalnoren.plugin.uninstallfeedback.activity;

/**
 * 平板上的横屏卸载回调问卷（方向由清单指定）
 */
public class UninstallFeedbackLandscapeActivity extends UninstallFeedbackActivity {
}
