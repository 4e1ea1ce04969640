package com.jalnoren.bbmodule.system.analysis;

/**
 * 描述: 埋点相关设置
 */

public interface AnalysisApiCodes {
    //项目名codes,项目唯一id
    String apiCode = "ZMT010";
}
