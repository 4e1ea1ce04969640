package com.baidu.wallet.core.beans;

/**
 * Result of a bean (one server request): success with the parsed response, or failure with an error code.
 */
public interface IBeanResponseCallback {
    void onBeanExecSuccess(int beanId, Object response, String message);

    void onBeanExecFailure(int beanId, int errCode, String errMsg);
}
