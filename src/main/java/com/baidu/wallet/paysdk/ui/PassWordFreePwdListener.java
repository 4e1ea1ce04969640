/*
 * Once the payment password is verified, builds and sends the password-free setting request for
 * the save button. It reads the toggle, selected credit index and credit map from the activity
 * reached through the owning save click listener, and the activity receives the response. A failed
 * check does nothing here.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.paysdk.beans.PassFreeSettingBean;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;

public class PassWordFreePwdListener implements PasswordController.IPwdListener {
    final PassWordFreeSaveClickListener clickListener;

    PassWordFreePwdListener(PassWordFreeSaveClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override // com.baidu.wallet.base.controllers.PasswordController.IPwdListener
    public void onSucceed(String pwd) {
        GlobalUtils.safeShowDialog(this.clickListener.activity, 0, "");
        PassFreeSettingBean passFreeSettingBean = (PassFreeSettingBean) PayBeanFactory.getInstance().getBean(this.clickListener.activity.context, PayBeanFactory.BEAN_ID_PASS_FREE_SETTING, this.clickListener.activity.beanKey);
        // "2" is sent with an empty credit when the toggle is off; "1" with the chosen credit when
        // it is on.
        String newSetting = "2";
        String creditPay = "";
        if (this.clickListener.activity.toggle.isSelected()) {
            newSetting = "1";
            // The credit is read only when the map exists and selectedIndex is within 0..length-1;
            // for example, with three entries and selectedIndex -1 or 3, no setting is applied and
            // no event is logged, and the bean below runs either way.
            if (!(this.clickListener.activity.passFreeInfo == null || this.clickListener.activity.passFreeInfo.passfree_credit_map == null || this.clickListener.activity.selectedIndex < 0 || this.clickListener.activity.passFreeInfo.passfree_credit_map.length <= this.clickListener.activity.selectedIndex)) {
                creditPay = this.clickListener.activity.passFreeInfo.passfree_credit_map[this.clickListener.activity.selectedIndex].credit;
                passFreeSettingBean.setPassFreeSetting(pwd, newSetting, creditPay);
                PayStatisticsUtil.onEvent(this.clickListener.activity, "passfreeSaveSetting", "", this.clickListener.activity.getStatParams("", creditPay));
            }
        } else {
            passFreeSettingBean.setPassFreeSetting(pwd, newSetting, creditPay);
            PayStatisticsUtil.onEvent(this.clickListener.activity, "passfreeSaveSetting", "", this.clickListener.activity.getStatParams("", creditPay));
        }
        passFreeSettingBean.setResponseCallback(this.clickListener.activity);
        passFreeSettingBean.execBean();
    }

    @Override // com.baidu.wallet.base.controllers.PasswordController.IPwdListener
    public void onFail(int errCode, String errorMsg) {
    }
}
