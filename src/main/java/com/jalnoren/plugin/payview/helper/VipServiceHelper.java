/*
 * Shows a VIP service information dialog before letting a caller's action continue, and caches the
 * fetched info in a static field. Logged-out users run the action at once. A cached value goes
 * straight to showServiceDialog. Otherwise a loading dialog covers an asynchronous request that
 * fills the cache and then opens the dialog.
 */
package com.jalnoren.plugin.payview.helper;

import android.view.View;

import com.jalnoren.app.App;
import com.jalnoren.bean.BaseNetBean;
import com.jalnoren.plugin.payview.api.VipApi;
import com.jalnoren.plugin.payview.bean.VipServiceInfoBean;
import com.jalnoren.plugin.payview.widget.LoadingDialog;
import com.jalnoren.plugin.payview.widget.ServiceDialog;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;

import retrofit2.Call;
import retrofit2.Response;

public class VipServiceHelper {

    /**
     * Shared cache filled by the first successful fetch; once set, later calls skip the network,
     * and the shown code never resets it.
     */
    public static VipServiceInfoBean vipServiceInfo;

    public static void showServiceInfo(final View.OnClickListener listener) {
        // 未登录时直接执行后续操作
        if (!ParentCenterPao.isLogin()) {
            // The listener receives a null View here and in showServiceDialog, so its onClick must
            // not use the argument.
            listener.onClick(null);
            return;
        }

        // 已缓存服务信息时直接展示
        if (vipServiceInfo != null) {
            showServiceDialog(listener);
            return;
        }

        final LoadingDialog loadingDialog = new LoadingDialog(App.get().curActivity);
        loadingDialog.show();

        String vipServiceInfoUrl = UrlUtil.getVipServiceInfoUrl();
        VipApi.getPayService()
            .getVipServiceInfo(vipServiceInfoUrl)
            .enqueue(new BBCallback<BaseNetBean<VipServiceInfoBean>>() {
                @Override
                public void onSuccess(Call<BaseNetBean<VipServiceInfoBean>> call, Response<BaseNetBean<VipServiceInfoBean>> response) throws Exception {
                    BaseNetBean<VipServiceInfoBean> bean = response.body();
                    if (bean.getData() != null && !bean.getData().isEmpty()) {
                        // Only the first list element is kept; a null or empty list leaves the
                        // cache null, and showServiceDialog then runs the listener directly.
                        vipServiceInfo = bean.getData().get(0);
                    }
                    showServiceDialog(listener);
                    loadingDialog.dismiss();
                }

                @Override
                public void onFail(String error) throws Exception {
                    // On failure the listener is not invoked, so the guarded action does not
                    // proceed.
                    ToastUtil.showToastShort("网络异常，请检查网络后重试");
                    loadingDialog.dismiss();
                }
            });
    }


    public static void showServiceDialog(View.OnClickListener leftListener) {
        if (vipServiceInfo != null) {
            ServiceDialog serviceDialog = new ServiceDialog.Builder(App.get().curActivity)
                    .create();
            // The left button runs the caller's action, so the action continues only after the
            // user has seen the service info.
            serviceDialog.setOnLeftClickListener(leftListener);
            serviceDialog.setServiceInfo(vipServiceInfo);
            serviceDialog.show();
        } else {
            leftListener.onClick(null);
        }
    }

}
