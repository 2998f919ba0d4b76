/*
 * Stand-in for OkGo 3's request builder: a GET or POST with headers, query parameters, a JSON body
 * or multipart files, run on OkHttp; the callback hears of it on the main thread.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Request<T, R extends Request> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String method;
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final HttpParams params = new HttpParams();
    private final Map<String, File> files = new LinkedHashMap<>();
    private String json;

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams httpParams) {
        if (httpParams != null) {
            params.urlParamsMap.putAll(httpParams.urlParamsMap);
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        files.put(key, file);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    public void execute(final AbsCallback<T> callback) {
        callback.onStart(this);
        final okhttp3.Request request;
        try {
            request = build();
        } catch (RuntimeException e) {
            deliverError(callback, e, null);
            return;
        }
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, e, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    // Any status outside 200 to 299 goes to onError here, while OkGo 3 treats only
                    // 404 and 5xx as errors and hands other codes to convertResponse.
                    if (!raw.isSuccessful()) {
                        throw new IOException("HTTP " + raw.code() + " " + raw.message());
                    }
                    final T body = callback.convertResponse(raw);
                    MAIN.post(() -> {
                        callback.onSuccess(com.lzy.okgo.model.Response.success(body, raw));
                        callback.onFinish();
                    });
                } catch (Throwable e) {
                    deliverError(callback, e, raw);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliverError(AbsCallback<T> callback, Throwable e, okhttp3.Response raw) {
        MAIN.post(() -> {
            callback.onError(com.lzy.okgo.model.Response.<T>error(e, raw));
            callback.onFinish();
        });
    }

    private okhttp3.Request build() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        if ("GET".equals(method)) {
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                httpUrl.addQueryParameter(param.getKey(), param.getValue());
            }
            return builder.url(httpUrl.build()).get().build();
        }
        // For a POST, values given through params(HttpParams) are sent neither in the URL nor in
        // the body, so without JSON or files the body is an empty multipart form; OkGo sends such
        // values as a form body.
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, File> file : files.entrySet()) {
                multipart.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(MediaType.get("application/octet-stream"), file.getValue()));
            }
            body = multipart.build();
        }
        return builder.url(httpUrl.build()).post(body).build();
    }
}
