package com.jalnoren.app;

/**
 * 扩展常量
 */
public class ExtendC {

    /**
     * 媒体开关的统计键（与 AdSwitchManager 中其他 "xxx_state" 键同一写法）
     */
    public static class ExtendMediaSwitchStr {
        /** 陪伴开关 */
        public static final String ACCOMPANY_STATE = "accompany_state";
    }
}
