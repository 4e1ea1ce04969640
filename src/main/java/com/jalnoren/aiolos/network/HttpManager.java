package com.jalnoren.aiolos.network;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The SDK's HTTP calls: asynchronous form posts and multipart uploads, answered through the OkHttp callback. */
public class HttpManager {
    private static final HttpManager instance = new HttpManager();
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return instance;
    }

    /** Form POST. */
    public void post(String url, Map<String, String> params, Callback callback) {
        client.newCall(new Request.Builder().url(url).post(form(params)).build()).enqueue(callback);
    }

    /** Form POST that names the SDK version in the "sdk-version" header. */
    public void postWithHeader(String url, Map<String, String> params, Callback callback, String sdkVersion) {
        Request request = new Request.Builder().url(url).header("sdk-version", sdkVersion).post(form(params)).build();
        client.newCall(request).enqueue(callback);
    }

    /** Multipart POST: File values go as file parts, the others as text fields. */
    public void upload(String url, Map<String, Object> params, Callback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                File file = (File) value;
                body.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
            } else {
                body.addFormDataPart(entry.getKey(), String.valueOf(value));
            }
        }
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(callback);
    }

    private static FormBody form(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return form.build();
    }
}
