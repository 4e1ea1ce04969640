package com.jalnoren.plugin.parentcenter.api;

import com.jalnoren.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：Retrofit 回调封装，按请求结果分发成功与失败
 */

public abstract class ApiCallback<T> implements Callback<T> {

    /**
     * Subclasses get exactly one of onSuccess or onError for each response; a failure thrown
     * inside the handlers is caught and logged here.
     */
    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (response.isSuccessful()) {
                onSuccess((T) response.body());
            } else {
                // errorBody().string() reads the body, which can only be consumed once.
                String errorStr;
                try {
                    errorStr = response.errorBody().string();
                } catch (Exception readError) {
                    errorStr = readError.toString();
                }
                onError(errorStr);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        try {
            // Network failures arrive as the Throwable's toString text, so onError cannot tell
            // them apart from HTTP error bodies.
            onError(t.toString());
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public abstract void onSuccess(T response);
    public abstract void onError(String errorStr);
}
