package com.jalnoren.plugin.magicview.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SVGA 中的一段动画：名字、起止帧（都包含在内）、是否循环段、时长（毫秒）、说明，以及开始时播放的音效和播放完毕时的回调
 */
public class MagicViewSVGAAnimationBean implements Serializable {
    public String animationName;
    public int startFrame;
    public int endFrame;
    public boolean loop;
    public int duration;
    public String description;
    private String soundName;
    /** 回调不是数据：深拷贝得到的新动画不带回调 */
    private transient AnimationEndCallback animationEndCallback;

    public MagicViewSVGAAnimationBean(String animationName, int startFrame, int endFrame, boolean loop, int duration, String description) {
        this.animationName = animationName;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.loop = loop;
        this.duration = duration;
        this.description = description;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public void setAnimationEndCallback(AnimationEndCallback animationEndCallback) {
        this.animationEndCallback = animationEndCallback;
    }

    public void executeAnimationEndCallback() {
        if (animationEndCallback != null) {
            animationEndCallback.onAnimationEnd();
        }
    }

    /**
     * 深拷贝（经序列化）：改新动画的帧、音效不影响原来的；原来的回调不带过去。拷贝失败时为 null
     */
    public static MagicViewSVGAAnimationBean deepCopyObject(MagicViewSVGAAnimationBean bean) {
        if (bean == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(bean);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (MagicViewSVGAAnimationBean) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
