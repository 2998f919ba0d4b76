/*
 * Turns each OkHttp response body into the subclass's type argument with Gson, leaves success
 * handling to subclasses, and logs the exception on error.
 */
package com.melmemex.ystjs.callback;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.log.KLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the response body with Gson into the type argument that the subclass gives.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    public JsonCallback() {
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // Reads T from the direct generic superclass, so it works when a subclass names T, as in
        // new JsonCallback<MyResponse>() {}.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(response.body().charStream(), type);
    }

    @Override
    public void onSuccess(Response<T> response) {
    }

    @Override
    public void onError(Response<T> response) {
        KLog.e(response.getException());
    }
}
