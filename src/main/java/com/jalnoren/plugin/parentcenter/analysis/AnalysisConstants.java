/*
 * Holds a single app code string, nested under AppCodes.
 */
package com.jalnoren.plugin.parentcenter.analysis;

/**
 * 描述：统计相关常量
 */

public interface AnalysisConstants {

    interface AppCodes {
        String appCode = "ZMT005";//家长空间
    }
}
