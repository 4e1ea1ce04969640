package com.jalnoren.plugin.magicview.common;

/**
 * 魔法矩阵消息：RxBus 标签 "MAGIC_VIEW" 上发送的消息，type 为消息类型，data 为附带的数据（可为空）
 */
public class MagicViewMessageBean {
    public int type;
    public String data;

    public MagicViewMessageBean(int type, String data) {
        this.type = type;
        this.data = data;
    }
}
