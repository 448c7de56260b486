package com.beltezo.android.nfcsdk.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.beltezo.android.nfcsdk.http.ex.HttpPostException;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * JSON over HTTP POST for the SDK, on okhttp3 and fastjson.
 */
public class HttpConnectRest {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();
    protected Context mContext;

    public HttpConnectRest(Context context) {
        mContext = context;
    }

    /**
     * Posts the model as JSON and returns the reply body.
     */
    public String httpPostWithJSON(String url, Object model) throws HttpPostException {
        try {
            return post(url, JSON.toJSONString(model));
        } catch (IOException e) {
            throw new HttpPostException("网络异常，请稍后再试", e);
        }
    }

    /**
     * A reply that is not the expected JSON throws HttpPostException, as a failed post does.
     */
    public <T> T fromJson(String json, Class<T> clz) throws HttpPostException {
        try {
            return JSON.parseObject(json, clz);
        } catch (RuntimeException e) {
            throw new HttpPostException("数据异常，请稍后再试", e);
        }
    }

    /**
     * Posts the JSON text and returns the reply body; an HTTP error status throws.
     */
    public String post(String url, String json) throws IOException {
        try (Response response = client.newCall(request(url, json)).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    public void postAsyn(String url, String json, Callback callback) {
        client.newCall(request(url, json)).enqueue(callback);
    }

    private Request request(String url, String json) {
        return new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, json)).build();
    }
}
