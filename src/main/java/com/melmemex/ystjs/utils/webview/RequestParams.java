/*
 * Holds the parameters for a page load and can render them as a form-encoded body.
 */
package com.melmemex.ystjs.utils.webview;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters for a page load: sent as headers with a GET, or form-encoded as a POST body.
 */
public class RequestParams {
    /**
     * A LinkedHashMap keeps insertion order, so the encoded body lists the pairs in the order they
     * were put.
     */
    private final Map<String, String> urlParams = new LinkedHashMap<>();

    /**
     * Returns the map itself, so callers add parameters directly through it.
     */
    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    @Override
    public String toString() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : urlParams.entrySet()) {
                // The separator goes before every pair except the first; for example, {a=1, b=x y}
                // renders as a=1&b=x+y.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this only wraps a checked exception.
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}
