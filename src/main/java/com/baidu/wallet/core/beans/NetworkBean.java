package com.baidu.wallet.core.beans;

import android.content.Context;

import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.core.DebugConfig;
import com.baidu.wallet.core.utils.JsonUtils;
import com.baidu.wallet.core.utils.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the wallet server: posts its form fields to the wallet host plus its path, on a thread of its
 * own, and answers the callback. The server answers {"ret": 0, "msg": "", "content": {...}}: ret 0 gives the
 * content parsed as the bean's response class, another ret its code and msg; no answer (or an HTTP error) gives
 * -8, an unreadable one -2.
 */
public abstract class NetworkBean {
    protected final Context mContext;
    protected IBeanResponseCallback mRspCallback;

    protected NetworkBean(Context context) {
        this.mContext = context;
    }

    public abstract int getBeanId();

    /** The path after the wallet host. */
    public abstract String getUrl();

    public abstract Class getResponseClass();

    /** The form fields of the request: the signed-in user's token and type and the channel, then the bean's own. */
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new LinkedHashMap<>();
        AccountManager account = AccountManager.getInstance(mContext);
        params.put("token", account.getBdussOrToken());
        params.put("user_type", String.valueOf(account.getUserType()));
        params.put("channel", BeanConstants.CHANNEL_ID);
        return params;
    }

    public void setResponseCallback(IBeanResponseCallback callback) {
        this.mRspCallback = callback;
    }

    /** Sets the callback and sends the request. */
    public void setResponseCallbackOf(IBeanResponseCallback callback) {
        setResponseCallback(callback);
        execBean();
    }

    public void execBean() {
        new Thread(this::execute, "wallet-bean-" + getBeanId()).start();
    }

    private void execute() {
        String body;
        try {
            body = post(DebugConfig.getInstance(mContext).getWalletHttpsHost() + getUrl(), getRequestParams());
        } catch (Exception e) {
            LogUtil.d("NetworkBean", "no answer: " + e);
            fail(BeanConstants.ERROR_NO_NETWORK, "");
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            int ret = json.optInt("ret", BeanConstants.ERROR_DATA);
            String msg = json.optString("msg", "");
            if (ret != 0) {
                fail(ret, msg);
                return;
            }
            JSONObject content = json.optJSONObject("content");
            Object response = content == null ? null : JsonUtils.fromJson(content.toString(), getResponseClass());
            if (mRspCallback != null) {
                mRspCallback.onBeanExecSuccess(getBeanId(), response, msg);
            }
        } catch (Exception e) {
            fail(BeanConstants.ERROR_DATA, "");
        }
    }

    private void fail(int code, String msg) {
        if (mRspCallback != null) {
            mRspCallback.onBeanExecFailure(getBeanId(), code, msg);
        }
    }

    private static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buf.write(chunk, 0, n);
                }
                return buf.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }
}
