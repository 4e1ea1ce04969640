/*
 * Callbacks through which a payment flow reports error, failure, status and success.
 */
package com.jalnoren.plugin.payview.listener;

public interface PayResultListener {

    void onError(String error);

    void onFailure(String error);

    void onStatus(String status);

    void onSuccess();
}
