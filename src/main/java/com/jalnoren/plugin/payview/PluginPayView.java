package com.jalnoren.plugin.payview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.BaseNetBean;
import com.jalnoren.plugin.payview.api.VipApi;
import com.jalnoren.plugin.payview.bean.AliOrderInfoBean;
import com.jalnoren.plugin.payview.helper.VipServiceHelper;
import com.jalnoren.plugin.payview.listener.PayResultListener;
import com.jalnoren.plugin.payview.manager.AliPayManager;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 支付插件入口：家长验证通过后（"付费去广告"，请求码 8410）先展示VIP服务条款，同意后下单并用支付宝支付
 */
public class PluginPayView extends BasePlugin {
    /** 横幅"付费去广告"的验证请求码 */
    public static final int REQUEST_REMOVE_AD = 8410;
    /** VIP（去广告）商品 */
    private static final String GOODS_VIP = "1";
    /** 支付渠道：支付宝 */
    private static final String CHANNEL_ALIPAY = "2";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REMOVE_AD && resultCode == Activity.RESULT_OK) {
            VipServiceHelper.showServiceInfo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderAndPay();
                }
            });
        }
    }

    private void orderAndPay() {
        String url = UrlUtil.getPayDomain() + "V2/OrderService/submitAliOrder";
        VipApi.getPayService().submitAliOrder(url, GOODS_VIP, CHANNEL_ALIPAY, App.get().packName, App.get().getPackageName(),
                ParentCenterPao.getUserPhone(), AccountPao.getAccount(), "1")
                .enqueue(new BBCallback<BaseNetBean<AliOrderInfoBean>>() {
                    @Override
                    public void onSuccess(Call<BaseNetBean<AliOrderInfoBean>> call, Response<BaseNetBean<AliOrderInfoBean>> response) {
                        BaseNetBean<AliOrderInfoBean> body = response.body();
                        String orderInfo = body == null || body.getData() == null || body.getData().isEmpty()
                                ? null : body.getData().get(0).getOrderInfo();
                        new AliPayManager(new PayToast()).pay(App.get().curActivity, orderInfo);
                    }

                    @Override
                    public void onFail(String error) {
                        ToastUtil.showToastShort("网络异常，请检查网络后重试");
                    }
                });
    }

    private static class PayToast implements PayResultListener {
        @Override
        public void onError(String error) {
            ToastUtil.showToastShort("支付出错：" + error);
        }

        @Override
        public void onFailure(String error) {
            ToastUtil.showToastShort("支付未完成（" + error + "）");
        }

        @Override
        public void onStatus(String status) {
        }

        @Override
        public void onSuccess() {
            ToastUtil.showToastShort("支付成功");
        }
    }
}
