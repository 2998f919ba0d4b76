/*
 * A WebView subclass that configures itself when built and adds helpers for loading a URL with
 * optional request parameters. Each constructor runs initSettings, which clears history and cache,
 * applies the WebSettings below, switches to software rendering and removes the named JavaScript
 * interface. postUrl sends the parameters as a UTF-8 POST body, while loadUrl passes their map
 * form as extra request headers. Scroll changes are forwarded to a single optional listener.
 */
package com.melmemex.ystjs.utils.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melmemex.basemodule.log.KLog;

@SuppressLint("SetJavaScriptEnabled")
public class JWebView extends WebView {

    private OnScrollChangedListener mOnScrollChangedListener = null;

    /*************************************
     * 构造方法
     *************************************/
    public JWebView(Context context) {
        super(context);
        initSettings();
    }

    public JWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public JWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    public JWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // Delegating with this(...) already runs initSettings once, so the call below applies the
        // same settings a second time.
        this(context, attrs, defStyle);
        initSettings();
    }

    public JWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        this(context, attrs, defStyle);
        initSettings();
    }

    /**
     * 初始化设置
     */
    private void initSettings() {
        clearHistory();
        clearCache(true);
        initWebViewSettings();
        // The software layer type, here with a null Paint, renders this view without hardware
        // acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        removeJavascriptInterface("searchBoxJavaBridge_");
    }

    private void initWebViewSettings() {
        WebSettings settings = this.getSettings();
        // 如果访问的页面中有JavaScript，则webview必须设置支持JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportMultipleWindows(false);

        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);

        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setGeolocationEnabled(true);

        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
    }

    public void postUrl(String url, RequestParams params) {
        // With no params the URL is loaded as a plain GET. Otherwise the text of params.toString()
        // is encoded as UTF-8 and becomes the POST body.
        if (params == null) {
            loadUrl(url);
        } else {
            KLog.w("params = " + params.toString());
            postUrl(url, EncodingUtils.getBytes(params.toString(), "utf-8"));
        }
    }

    public void loadUrl(String url, RequestParams params) {
        if (params == null) {
            loadUrl(url);
        } else {
            // WebView.loadUrl with a map sends the map's entries as additional HTTP request
            // headers, not as query string parameters.
            loadUrl(url, params.getUrlParams());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is null until setOnScrollChangedListener is called, and until then scroll
        // changes are not passed on.
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * WebView界面滚动接口
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }
}
