package com.jalnoren.plugin.account.api;

import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.account.bean.LoginInfoBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 描述：账号接口: checks, uploads and signs out the account on the account server (through ApiManager).
 */
public class AccountManage {

    interface AccountService {
        @FormUrlEncoded
        @POST("Account/checkUser")
        Observable<BaseRespBean<List<LoginInfoBean>>> checkUser(@Field("phone") String phone, @Field("device_id") String deviceId);

        @FormUrlEncoded
        @POST("Account/updateUser")
        Observable<BaseRespBean<List<LoginInfoBean>>> updateUser(@Field("data") String data);

        @FormUrlEncoded
        @POST("Account/logout")
        Observable<BaseRespBean<List<LoginInfoBean>>> postLogout(@Field("phone") String phone, @Field("device_id") String deviceId);
    }

    private static volatile AccountManage instance;
    private final AccountService service;

    private AccountManage() {
        service = ApiManager.get().create(AccountService.class);
    }

    public static AccountManage get() {
        if (instance == null) {
            synchronized (AccountManage.class) {
                if (instance == null) {
                    instance = new AccountManage();
                }
            }
        }
        return instance;
    }

    /** Answers code "1" with the user when the login is still valid, "0" when it expired. */
    public Observable<BaseRespBean<List<LoginInfoBean>>> checkUser(String phone, String deviceId) {
        return service.checkUser(phone, deviceId);
    }

    /** Sends the user (a JSON array of one UserInfoBean); answers like checkUser. */
    public Observable<BaseRespBean<List<LoginInfoBean>>> updateUser(String data) {
        return service.updateUser(data);
    }

    public Observable<BaseRespBean<List<LoginInfoBean>>> postLogout(String phone, String deviceId) {
        return service.postLogout(phone, deviceId);
    }
}
