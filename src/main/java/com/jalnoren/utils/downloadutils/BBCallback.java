package com.jalnoren.utils.downloadutils;

import com.jalnoren.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit 回调：HTTP 成功且有内容时交给 onSuccess；HTTP 错误、空内容、网络失败或 onSuccess 抛出的异常都交给 onFail
 */
public abstract class BBCallback<T> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, Response<T> response) throws Exception;

    public abstract void onFail(String message) throws Exception;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            fail("HTTP " + response.code());
            return;
        }
        if (response.body() == null) {
            fail("empty body");
            return;
        }
        try {
            onSuccess(call, response);
        } catch (Exception e) {
            fail(String.valueOf(e));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        fail(String.valueOf(t.getMessage() == null ? t : t.getMessage()));
    }

    private void fail(String message) {
        try {
            onFail(message);
        } catch (Exception e) {
            LogUtil.e("BBCallback", "onFail: " + e);
        }
    }
}
