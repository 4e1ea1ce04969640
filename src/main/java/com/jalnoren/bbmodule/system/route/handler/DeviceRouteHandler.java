/*
 * Serves device requests for the camera, sound playback, audio recording and mute listening.
 * setRequest stores the request through the base class, then switches on its action string to one
 * private method per action. Each method reads its parameters with the base class getters and
 * rejects missing or out-of-range values with RouteResult.failure(); otherwise it calls the
 * matching PlatformSystem method. Query actions answer with the returned value through
 * respondWithBoolean, respondWithInteger or respondWithDouble, and command actions answer with
 * RouteResult.success().
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;

/**
 * 描述：手机设备API
 */
public class DeviceRouteHandler extends BaseRouteHandler {

    public DeviceRouteHandler(String module) {
        super(module);
    }

    @Override
    public void setRequest(RouteRequest request) {
        // Called before dispatch; the handlers below read their parameters only through the base
        // class getters, never from request directly.
        super.setRequest(request);
        // Matching on request.action is exact and case-sensitive, so an unknown action matches no
        // case and no response is set here; a null action would throw NullPointerException from
        // the string switch.
        switch (request.action) {
            case "hasCamera": // 查询摄像头是否可用
                queryHasCamera();
                break;
            case "canSwitchCamera": // 查询是否可以切换摄像头
                queryCanSwitchCamera();
                break;
            case "switchCamera": // 切换前后置摄像头
                switchCamera();
                break;
            // The action string is spelled getCamarePosition, so callers must send exactly that
            // spelling to reach this case.
            case "getCamarePosition": // 查询摄像头的位置
                queryCameraPosition();
                break;
            case "isCameraOpen": // 查询相机是否打开
                queryCameraOpen();
                break;
            case "openCamera": // 开启相机
                openCamera();
                break;
            case "closeCamera": // 关闭相机
                closeCamera();
                break;
            case "photograph": // 拍摄照片
                takePhoto();
                break;
            case "vibrate": // 手机震动
                vibrate();
                break;
            case "playSound": // 播放音频
                playSound();
                break;
            case "soundDuration": // 获取音频时长
                getSoundDuration();
                break;
            case "pauseSound": // 暂停音频播放
                pauseSound();
                break;
            case "resumeSound": // 恢复音频播放
                resumeSound();
                break;
            case "stopSound": // 停止音频播放
                stopSound();
                break;
            case "stopAllSound": // 停止全部音频播放
                stopAllSound();
                break;
            case "pauseAllSound": // 暂停全部音频播放
                pauseAllSound();
                break;
            case "resumeAllSound": // 恢复全部音频播放
                resumeAllSound();
                break;
            case "changeAudioVolume": // 设置音频音量
                changeAudioVolume();
                break;
            case "canRecord": // 是否可以录音
                canRecord();
                break;
            case "startRecord": // 开始录音
                startRecord();
                break;
            case "stopRecord": // 停止录音
                stopRecord();
                break;
            case "playRecord": // 播放录音
                playRecord();
                break;
            case "recordAveragePower": // 获取录音平均音量
                getRecordAveragePower();
                break;
            case "stopPlayRecord": // 停止录音播放
                stopPlayRecord();
                break;
            case "startMuteListen": // 平板静音监听
                startMuteListen();
                break;
            case "stopMuteListen": // 结束平板静音监听
                stopMuteListen();
                break;
            case "isMuteListen": // 是否平板静音监听
                isMuteListen();
                break;
        }
    }

    /**
     * 查询摄像头是否可用
     */
    private void queryHasCamera() {
        respondWithBoolean(PlatformSystem.hasCamera());
    }

    /**
     * 查询是否可以切换摄像头（切换摄像头会在 switchCamera 处理，这里只需要查询结果）
     */
    private void queryCanSwitchCamera() {
        respondWithBoolean(PlatformSystem.canSwitchCamera());
    }

    /**
     * 切换前后置摄像头
     */
    private void switchCamera() {
        // 【必须】position
        int position = getIntegerOrDefault("position", -1);
        // 检查参数
        if (position == -1 || (position != 0 && position != 1 && position != 2)) {
            // -1 is the default used when position is absent, and only 0, 1 and 2 get past the
            // check, so a missing position or a value such as 3 ends here with failure and the
            // camera is not touched.
            setResponse(RouteResult.failure());
            return;
        }
        // Unlike openCamera, position 0 is accepted here and passed through unchanged.
        PlatformSystem.switchCamera(position);
        setResponse(RouteResult.success());
    }

    /**
     * 查询摄像头的位置
     */
    private void queryCameraPosition() {
        // Reads no parameter and answers with the integer PlatformSystem.getCamarePosition
        // returns.
        respondWithInteger(PlatformSystem.getCamarePosition());
    }

    /**
     * 查询相机是否打开
     */
    private void queryCameraOpen() {
        respondWithBoolean(PlatformSystem.isCameraOpen());
    }

    /**
     * 开启相机
     */
    private void openCamera() {
        // 【必须】position
        int position = getIntegerOrDefault("position", -1);
        // 检查参数
        if (position == -1 || (position != 1 && position != 2)) {
            // Only 1 and 2 pass, so position 0, which switchCamera accepts, fails for openCamera.
            setResponse(RouteResult.failure());
            return;
        }
        // The two trailing arguments are always 0, so position is the only value taken from the
        // request.
        PlatformSystem.openCamera(position, 0, 0);
        setResponse(RouteResult.success());
    }

    /**
     * 关闭相机
     */
    private void closeCamera() {
        PlatformSystem.closeCamera();
        setResponse(RouteResult.success());
    }

    /**
     * 拍摄照片
     */
    private void takePhoto() {
        // All three arguments are fixed, so no request parameter affects this call, and success is
        // reported as soon as it returns.
        PlatformSystem.photograph(0, 0, "");
        setResponse(RouteResult.success());
    }

    /**
     * 手机震动
     */
    private void vibrate() {
        PlatformSystem.vibrate();
        setResponse(RouteResult.success());
    }

    /**
     * 播放音频
     */
    private void playSound() {
        // 必须】soundName
        String soundName = getString("soundName");
        // 必须】isLoop
        boolean isLoop = getBoolean("isLoop");
        // 检查参数
        if (TextUtils.isEmpty(soundName)) {
            // Only soundName is validated; isLoop is passed on as whatever getBoolean yields.
            setResponse(RouteResult.failure());
            return;
        }
        // The response carries the integer returned by PlatformSystem.playSound rather than a
        // plain success.
        respondWithInteger(PlatformSystem.playSound(soundName, isLoop));
    }

    /**
     * 获取音频时长
     */
    private void getSoundDuration() {
        // 必须】soundName
        String soundName = getString("soundName");
        // 检查参数
        if (TextUtils.isEmpty(soundName)) {
            setResponse(RouteResult.failure());
            return;
        }
        // The duration comes back as a double and is answered through respondWithDouble.
        respondWithDouble(PlatformSystem.soundDuration(soundName));
    }

    /**
     * 暂停音频播放
     */
    private void pauseSound() {
        // 必须】soundId
        int soundId = getIntegerOrDefault("soundId", -1);
        // 检查参数
        if (soundId == -1) {
            // -1 stands for an absent soundId, so -1 can never be used as a real id; pauseSound,
            // resumeSound and stopSound all share this rule.
            setResponse(RouteResult.failure());
            return;
        }
        PlatformSystem.pauseSound(soundId);
        setResponse(RouteResult.success());
    }

    /**
     * 恢复音频播放
     */
    private void resumeSound() {
        // 必须】soundId
        int soundId = getIntegerOrDefault("soundId", -1);
        // 检查参数
        if (soundId == -1) {
            setResponse(RouteResult.failure());
            return;
        }
        PlatformSystem.resumeSound(soundId);
        setResponse(RouteResult.success());
    }

    /**
     * 停止音频播放
     */
    private void stopSound() {
        // 必须】soundId
        int soundId = getIntegerOrDefault("soundId", -1);
        // 检查参数
        if (soundId == -1) {
            setResponse(RouteResult.failure());
            return;
        }
        PlatformSystem.stopSound(soundId);
        setResponse(RouteResult.success());
    }

    /**
     * 停止全部音频播放
     */
    private void stopAllSound() {
        PlatformSystem.stopAllSound();
        setResponse(RouteResult.success());
    }

    /**
     * 暂停全部音频播放
     */
    private void pauseAllSound() {
        PlatformSystem.pauseAllSound();
        setResponse(RouteResult.success());
    }

    /**
     * 恢复全部音频播放
     */
    private void resumeAllSound() {
        PlatformSystem.resumeAllSound();
        setResponse(RouteResult.success());
    }

    /**
     * 设置音频音量
     */
    private void changeAudioVolume() {
        // 必须】soundId
        int soundId = getIntegerOrDefault("soundId", -1);
        // 必须】volume
        double volume = getDoubleOrDefault("volume", -1);
        // 检查参数
        if (soundId == -1 || volume == -1) {
            // Either value left at its -1 default fails the request, so an explicit volume of -1
            // is rejected, while 0 or another negative value passes.
            setResponse(RouteResult.failure());
            return;
        }
        // soundId is turned into its decimal string and volume is narrowed to float; for example,
        // soundId 3 and volume 0.5 become "3" and 0.5f.
        PlatformSystem.changeAudioVolume(soundId + "", (float) volume);
        setResponse(RouteResult.success());
    }

    /**
     * 是否可以录音
     */
    private void canRecord() {
        respondWithBoolean(PlatformSystem.canRecord());
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // 必须】path 录音文件的文件路径
        String path = getString("path");
        // 必须】channel
        double channel = getDoubleOrDefault("channel", -1);
        // 必须】rate
        double rate = getDoubleOrDefault("rate", -1);
        // 必须】bitRate
        double bitRate = getDoubleOrDefault("bitRate", -1);
        // 检查参数
        if (TextUtils.isEmpty(path) || channel == -1 || rate == -1 || bitRate == -1) {
            // All four values are required: an empty or missing path, or any numeric field left at
            // -1, fails the request before recording starts.
            setResponse(RouteResult.failure());
            return;
        }
        // The second and third arguments are fixed at 0, and channel, rate and bitRate are
        // narrowed from double to float, so a rate of 44100.0 is passed as 44100.0f.
        PlatformSystem.startRecord(path, 0, 0, (float) channel, (float) rate, (float) bitRate);
        setResponse(RouteResult.success());
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        PlatformSystem.stopRecord();
        setResponse(RouteResult.success());
    }

    /**
     * 播放录音
     */
    private void playRecord() {
        // 必须】path
        String path = getString("path");
        // 检查参数
        if (TextUtils.isEmpty(path)) {
            // Only the path string is checked; this method does not check that the file exists.
            setResponse(RouteResult.failure());
            return;
        }
        PlatformSystem.playRecord(path);
        setResponse(RouteResult.success());
    }

    /**
     * 获取录音平均音量
     */
    private void getRecordAveragePower() {
        // Reads no parameter and answers with the double PlatformSystem.recordAveragePower returns
        // at the time of the request.
        respondWithDouble(PlatformSystem.recordAveragePower());
    }

    /**
     * 停止录音播放
     */
    private void stopPlayRecord() {
        PlatformSystem.stopPlayRecord();
        setResponse(RouteResult.success());
    }

    /**
     * 平板静音监听
     */
    private void startMuteListen() {
        // Starting, stopping and querying mute listening are separate actions; this one reads no
        // parameters and reports success.
        PlatformSystem.startMuteListen();
        setResponse(RouteResult.success());
    }

    /**
     * 结束平板静音监听
     */
    private void stopMuteListen() {
        PlatformSystem.stopMuteListen();
        setResponse(RouteResult.success());
    }

    /**
     * 是否平板静音监听
     */
    private void isMuteListen() {
        respondWithBoolean(PlatformSystem.isMuteListen());
    }

}
