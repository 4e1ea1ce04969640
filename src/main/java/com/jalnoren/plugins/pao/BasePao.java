package com.jalnoren.plugins.pao;

import com.jalnoren.utils.PluginUtil;

/**
 * 各 Pao 的公共部分：按名字取可用的插件，不存在或不可用时为 null
 */
public class BasePao {

    public static Object getPlugin(String name) {
        return PluginUtil.INSTANCE.getPlugin(name);
    }
}
