package com.jalnoren.plugin.parentcenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.jalnoren.plugin.account.bean.LoginInfoBean;
import com.jalnoren.plugin.account.bean.UserInfoBean;
import com.jalnoren.plugin.account.common.AccountHelper;
import com.jalnoren.plugin.parentcenter.dialog.BindDialog;
import com.jalnoren.plugin.parentcenter.dialog.WeChatInstallDialog;
import com.jalnoren.plugin.parentcenter.education.DialogQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void playTimesShowTheirHours() {
        assertEquals("1:02:05", CommonUtil.formatSeconds(3725));
        assertEquals("02:05", CommonUtil.formatSeconds(125));
    }

    @Test
    public void anUnboundAccountIsOfferedTheMiniProgramAndWithoutWeChatToldToInstallIt() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        com.jalnoren.app.App.get().curActivity = screen;
        DialogQueue.INSTANCE.setCurrentDialog$app(null);
        UserInfoBean user = new Gson().fromJson("{\"phone\":\"13700000001\",\"is_binding_smallprogram\":\"0\"}", UserInfoBean.class);
        AccountHelper.INSTANCE.setUserInfo(user);

        MiniProgramLauncher.Actions.showBindDialog(screen);
        BindDialog bind = (BindDialog) ShadowDialog.getLatestDialog();
        LinearLayout buttons = (LinearLayout) ((LinearLayout) ((android.view.ViewGroup) bind.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        ((Button) buttons.getChildAt(1)).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog() instanceof WeChatInstallDialog);
        ShadowDialog.getLatestDialog().dismiss();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        AccountHelper.INSTANCE.setUserInfo(null);
    }
}
