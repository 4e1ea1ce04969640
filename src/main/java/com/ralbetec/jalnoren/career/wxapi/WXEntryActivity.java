/*
 * Handles callbacks from the WeChat SDK. onCreate builds an IWXAPI with the app id from
 * AppKeyManager and passes the launching intent to it, which calls onResp. For a type 19 response,
 * the JSON in extMsg is parsed and the payment result is stored in static fields of PayPao2. The
 * app's own launch activity is then started, and this activity closes.
 */
package com.ralbetec.jalnoren.career.wxapi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.jalnoren.managers.AppKeyManager;
import com.jalnoren.plugins.PayResultBean;
import com.jalnoren.plugins.pao.PayPao2;
import com.jalnoren.utils.LogUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信支付回调界面
 */
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.t("onCreate");
        String appId = AppKeyManager.getValueWithMetadate(AppKeyManager.get().mWxAppid, "A31");
        // If the API cannot be built or the intent cannot be handled, the activity closes without
        // reporting any payment result.
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(this, appId, false);
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("Test", "onResp:" + baseResp.getType());
        // Only type 19 responses are read as mini-program results, and the cast below depends on
        // that type.
        if (baseResp.getType() == 19) {
            WXLaunchMiniProgram.Resp resp = (WXLaunchMiniProgram.Resp) baseResp;
            //这里的extMsg是小程序透传回来的参数
            String extMsg = resp.extMsg;
            // This flag is set before extMsg is parsed, so it is true whatever status comes back.
            PayPao2.hasPay = true; // 已经支付完成
            PayResultBean payResultBean = new Gson().fromJson(extMsg, PayResultBean.class);
            String status = payResultBean.getStatus();
            // 1为支付成功
            PayPao2.paySuccess = "1".equals(status); // 支付状态，只需要判断status是否为1即可
            // 支付的返回信息,可以是错误信息也可以是成功信息
            PayPao2.info = payResultBean.getInfo();
            // 跳转到原app
            launchApp();
        }
        // Every response ends this activity, including types other than 19.
        finish();
    }

    // 跳转到原app
    public void launchApp() {
        // Any failure, such as a missing launch intent, is only logged, so onResp still reaches
        // finish.
        try {
            PackageManager packageManager = getPackageManager();
            String pkgName = getPackageName();
            Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
