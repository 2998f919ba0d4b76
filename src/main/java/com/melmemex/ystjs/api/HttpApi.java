/*
 * Wraps OkGo calls, adding the stored token as a "token" header and handing the parsed MyResponse
 * to the given callback. GET sends query params, the two JSON posts send a JSON body, and the file
 * post sends a multipart form.
 */
package com.melmemex.ystjs.api;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;

import org.json.JSONObject;

import java.io.File;

/**
 * The app's calls to its server; each carries the signed-in user's token.
 */
public class HttpApi {

    public static void get(String url, HttpParams params, JsonCallback<MyResponse> callback) {
        // The token is read at each call, so a token saved after sign-in applies to the next
        // request.
        OkGo.<MyResponse>get(url).headers("token", UserInfo.getInstance().getToken())
                .params(params).execute(callback);
    }

    public static void post(String url, JSONObject json, JsonCallback<MyResponse> callback) {
        // Delegates to the String overload, so both JSON forms share one header and body path.
        post(url, json.toString(), callback);
    }

    public static void post(String url, String json, JsonCallback<MyResponse> callback) {
        OkGo.<MyResponse>post(url).headers("token", UserInfo.getInstance().getToken())
                .upJson(json).execute(callback);
    }

    /**
     * Uploads one file as the multipart part "file".
     */
    public static void post(String url, File file, JsonCallback<MyResponse> callback) {
        OkGo.<MyResponse>post(url).headers("token", UserInfo.getInstance().getToken())
                .params("file", file).execute(callback);
    }
}
