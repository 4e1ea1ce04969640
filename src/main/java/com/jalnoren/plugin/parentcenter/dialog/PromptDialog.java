package com.jalnoren.plugin.parentcenter.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.jalnoren.app.App;
import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.account.bean.LoginInfoBean;
import com.jalnoren.plugin.account.common.AccountHelper;
import com.jalnoren.plugin.parentcenter.account.AccountManager;
import com.jalnoren.plugin.parentcenter.api.ApiCallback;
import com.jalnoren.plugin.parentcenter.api.ParentCenterApiHolder;
import com.jalnoren.plugin.parentcenter.bean.TokenKey;
import com.jalnoren.plugin.parentcenter.util.CommonUtil;
import com.jalnoren.plugin.parentcenter.util.GsonHelper;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.deviceutils.DeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 描述：账号提示: type 7 is the login (login true): the parent enters the phone, asks for its code (User/exist_phone:
 * a registered phone gets one), enters the code and signs in (User/login_auth answers a session key, User/islogin
 * the account, which is saved); type 8 asks whether to sign out (login false) and signs out on confirm.
 */
public class PromptDialog extends ChoiceDialog {
    public static final int TYPE_LOGIN = 7;
    public static final int TYPE_LOGOUT = 8;

    private final boolean login;
    private final int type;
    private EditText phoneInput;
    private EditText codeInput;

    public PromptDialog(Context context, boolean login, int type) {
        super(context, login ? "登录家长中心，登录后可同步宝宝的设置。" : "确定要退出登录吗？",
                login ? "登录" : "退出登录", "取消");
        this.login = login;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!login || type != TYPE_LOGIN) {
            return;
        }
        LinearLayout root = (LinearLayout) messageView.getParent();
        phoneInput = new EditText(getContext());
        phoneInput.setHint("手机号");
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(phoneInput, 1);
        Button codeButton = new Button(getContext());
        codeButton.setText("获取验证码");
        codeButton.setOnClickListener(v -> requestCode());
        root.addView(codeButton, 2);
        codeInput = new EditText(getContext());
        codeInput.setHint("验证码");
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(codeInput, 3);
        // the dialog stays open until the account is signed in
        confirmButton.setOnClickListener(v -> login());
    }

    @Override
    protected void onConfirm(View view) {
        super.onConfirm(view);
        if (!login && type == TYPE_LOGOUT) {
            AccountHelper.INSTANCE.loginOut();
        }
    }

    /** The phone entered, or null (with a toast) when it is not a phone number. */
    private String phone() {
        String phone = phoneInput.getText().toString().trim();
        if (!CommonUtil.isValidPhone(phone)) {
            ToastUtil.showToastShort(TextUtils.isEmpty(phone) ? "请输入手机号" : "请输入正确的手机号");
            return null;
        }
        return phone;
    }

    /** Handles a reply on the main thread (Retrofit answers on its own thread off Android); a failed request is told. */
    private static <T> ApiCallback<T> onMain(Action1<T> answer) {
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(T response) {
                UIUtil.postTaskSafely(() -> answer.call(response));
            }

            @Override
            public void onError(String errorStr) {
                UIUtil.postTaskSafely(() -> ToastUtil.showToastShort("网络异常，请检查网络。"));
            }
        };
    }

    private void requestCode() {
        String phone = phone();
        if (phone == null) {
            return;
        }
        ParentCenterApiHolder.getService().checkPhoneExists(phone).enqueue(onMain((BaseRespBean response) ->
                ToastUtil.showToastShort(response != null && response.isSuccess() ? "验证码已发送" : "该手机号未注册")));
    }

    private void login() {
        String phone = phone();
        if (phone == null) {
            return;
        }
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToastShort("请输入验证码");
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("phone", phone);
        data.put("code", code);
        String dsn = DeviceUtil.getDeviceId(App.get());
        ParentCenterApiHolder.getService().loginAuth(GsonHelper.INSTANCE.toJson(data), dsn).enqueue(onMain((BaseRespBean<TokenKey> response) -> {
            if (response == null || !response.isSuccess() || response.getData() == null) {
                ToastUtil.showToastShort("验证码错误");
            } else {
                checkLogin(response.getData().key);
            }
        }));
    }

    /** Asks for the account of the session and saves it. */
    private void checkLogin(String session) {
        ParentCenterApiHolder.getService().checkLogin(session).enqueue(onMain((BaseRespBean response) -> {
            List<LoginInfoBean> infos = response == null || !response.isSuccess() || response.getData() == null ? null
                    : GsonHelper.INSTANCE.<List<LoginInfoBean>>fromJsonWithType(GsonHelper.INSTANCE.toJson(response.getData()),
                    new TypeToken<List<LoginInfoBean>>() {
                    }.getType());
            if (infos == null || infos.isEmpty()) {
                ToastUtil.showToastShort("登录失败");
                return;
            }
            AccountManager.INSTANCE.saveLoginInfo(infos.get(0));
            dismiss();
        }));
    }
}
