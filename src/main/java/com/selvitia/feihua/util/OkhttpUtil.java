/*
 * Sends HTTP requests asynchronously with OkHttp. post turns a map into a multipart form, while
 * get issues a plain request. Neither returns the response; both hand it to the caller's Callback.
 * Each call builds its own client, with a 120-second connect timeout and redirects followed.
 */
package com.selvitia.feihua.util;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkhttpUtil {
    /**
     * @param url 接口地址
     * @param params 参数
     * @param callBack 回调
     */
    public static void post(String url, Map<String, Object> params, Callback callBack) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(120, TimeUnit.SECONDS);//设置连接超时时间
        builder.followRedirects(true);
        MultipartBody.Builder multBuilder = new MultipartBody.Builder();
        if (params != null) {
            multBuilder.setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> map : params.entrySet()) {
                String key = map.getKey();
                Object value = map.getValue();
                // File values become file parts carrying the file's name and contents. Every other
                // value is sent as its toString text, so non-file values must be non-null.
                if (value instanceof File) {
                    File fileTemp = (File) value;
                    multBuilder.addFormDataPart(key, fileTemp.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), fileTemp));
                } else {
                    multBuilder.addFormDataPart(key, value.toString());
                }

            }
        }
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(multBuilder.build());
        OkHttpClient client = builder.build();
        Call call = client.newCall(requestBuilder.build());
        // enqueue returns at once, and the callback later runs on an OkHttp background thread, so
        // any UI work in it has to be posted back to the UI thread.
        call.enqueue(callBack);
    }
    public static void get(String url, Callback callback) {
        // Starts from a default client and derives one with redirects and a 120-second connect
        // timeout. Only the URL is set on the request, so it goes out as a GET.
        OkHttpClient client = new OkHttpClient();
        client = client.newBuilder().followRedirects(true)
                .connectTimeout(120, TimeUnit.SECONDS)//设置连接超时时间
                .build();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(callback);
    }
}
