package com.jalnoren.plugin.uninstallfeedback.dl;

import com.jalnoren.utils.UrlUtil;

/**
 * 卸载回调接口的地址
 */
public class FeedbackApiConfig {

    /**
     * 接口根地址，以 "/" 结尾
     */
    public static String getBaseUrl() {
        return UrlUtil.getURL4JalnorenManager();
    }
}
