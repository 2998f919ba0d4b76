/*
 * Shows a web page inside a fragment that ReflexFragmentActivity opens with a title and URL in its
 * bundle. onBundle reads the bundle, initView wires the JWebView with the chrome client, view
 * client, download listener and a JavaScript bridge named "GetUrl", and initData then loads the
 * URL, so the bundle must be read before initData runs. The chrome client drives the progress bar
 * and title and swaps the page for a full-screen video container. The view client hands two app
 * URL schemes to an external activity, and downloads go to the system browser through
 * openSystemBrowser.
 */
package com.melmemex.ystjs.ui.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.melmemex.basemodule.log.KLog;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.ViewHolderFragment;
import com.melmemex.ystjs.utils.GlideEngine;
import com.melmemex.ystjs.utils.toast.ToastUtils;
import com.melmemex.ystjs.utils.webview.JWebView;

import java.util.ArrayList;
import java.util.List;

public class BrowserFragment extends ViewHolderFragment {

    private ProgressBar progressBar;
    private JWebView webView;
    private FrameLayout flVideoContainer;

    private String mTitle;
    private String webUrl;

    /**
     * Opens the page with a fixed title; a non-empty title here wins over the title the page
     * reports in onReceivedTitle.
     */
    public static void show(final Context context, final String title, String webUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("webUrl", webUrl);
        ReflexFragmentActivity.show(context, BrowserFragment.class, bundle);
    }

    /**
     * Stores a null title, which onBundle turns into "" through the getString default, so the
     * page's own title is shown instead.
     */
    public static void show(final Context context, String webUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("title", null);
        bundle.putString("webUrl", webUrl);
        ReflexFragmentActivity.show(context, BrowserFragment.class, bundle);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_browser;
    }

    @Override
    protected void onBundle(Bundle bundle) {
        try {
            // Missing or null keys fall back to "", so mTitle and webUrl are never null after this
            // point.
            mTitle = bundle.getString("title", "");
            webUrl = bundle.getString("webUrl", "");
            KLog.e("webUrl = " + webUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle(mTitle);
        canBack();

        progressBar = findView(R.id.progressBar);
        webView = findView(R.id.webView);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Pages can call window.GetUrl.onImgUrl(path) to open the image preview defined in GetUrl
        // below.
        webView.addJavascriptInterface(new GetUrl(getActivity()), "GetUrl");
        webView.setWebChromeClient(new JWebChromeClient());
        webView.setWebViewClient(new JWebViewClient());
        webView.setDownloadListener(new JDownloadListener());
        flVideoContainer = findView(R.id.flVideoContainer);
    }

    @Override
    protected void initData() {
        webView.loadUrl(webUrl);
    }

    /**
     * Flips the requested orientation from whatever it is now, so the call when entering full
     * screen and the matching call when leaving restore the original: portrait goes to landscape
     * and then back to portrait.
     */
    private void fullScreen() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onBackPressed() {
        if (!webView.canGoBack()) {
            finish();
        }
        webView.goBack();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy and the field is nulled, so no callback
        // may touch webView after this.
        webView.clearHistory();
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    public static void openSystemBrowser(Context context, String downUrl) {
        if (TextUtils.isEmpty(downUrl) || !(downUrl.startsWith("http://") || downUrl.startsWith("https://"))) {
            ToastUtils.showShort("下载链接错误！");
            return;
        }
        try {
            Uri uri = Uri.parse(downUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // If the plain ACTION_VIEW intent throws, it retries with the URL typed as text/html
            // in the BROWSABLE category, and shows a toast only if that retry also throws.
            try {
                Uri uri = Uri.parse(downUrl);
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "text/html");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                context.startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
                ToastUtils.showShort("无法浏览此网页");
            }
        }
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    ///////////////////////////////////////////////////////////////////////////
    // WebViewClient
    ///////////////////////////////////////////////////////////////////////////
    private class JWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            KLog.w("url = " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            KLog.w("url = " + request.getUrl().toString());
            // Forwards the request-based overload to the string overload so both WebView API paths
            // share the same scheme handling.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            KLog.w("url = " + url);
            // For these two schemes an external activity is started and true tells the WebView not
            // to load the URL; if starting it throws, a toast is shown and false lets the WebView
            // try the URL itself, as with every other URL.
            if (url.startsWith("mqqwpa://") || url.startsWith("mqqapi://")) {
                KLog.w("url = " + url);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    ToastUtils.showShort("未检测到QQ安装");
                    KLog.w("QQ 没安装");
                    e.printStackTrace();
                }
                return false;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // DownloadListener
    ///////////////////////////////////////////////////////////////////////////
    private class JDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are never handled in the page: every download URL is sent to
            // openSystemBrowser, which rejects anything that is not http or https.
            openSystemBrowser(mActivity, url);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // WebChromeClient
    ///////////////////////////////////////////////////////////////////////////
    private class JWebChromeClient extends WebChromeClient {
        /**
         * Holds the callback passed to onShowCustomView.
         */
        WebChromeClient.CustomViewCallback mCallback;

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Uses mTitle when the caller passed a non-empty one, otherwise the title reported by
            // the page.
            setTitle(!TextUtils.isEmpty(mTitle) ? mTitle : title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
                // At 100 the bar is hidden; any lower value, such as 40, shows the bar again if it
                // was hidden and sets it to 40, so a new page load brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        /**
         * Hides the WebView and the navigation bar and puts the player view into flVideoContainer;
         * onHideCustomView undoes each step and empties the container so the next video starts
         * with no old view in it.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // 进入全屏
            fullScreen();
            webView.setVisibility(View.GONE);
            flVideoContainer.setVisibility(View.VISIBLE);
            findView(R.id.navigationBar).setVisibility(View.GONE);
            flVideoContainer.addView(view);
            // 赋值给WebChromeClient.CustomViewCallback
            mCallback = callback;
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            // 退出全屏
            fullScreen();
            webView.setVisibility(View.VISIBLE);
            flVideoContainer.setVisibility(View.GONE);
            findView(R.id.navigationBar).setVisibility(View.VISIBLE);
            flVideoContainer.removeAllViews();
            super.onHideCustomView();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            // Only the school's own pages get the location, and only for this page.
            callback.invoke(origin, TextUtils.equals(Uri.parse(origin).getHost(), Uri.parse(UrlSet.API_HOST_WEB).getHost()), false);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Returns true without creating a WebView or sending resultMsg.
            return true;
        }
    }

    /**
     * Bridge object exposed to page scripts; it holds the activity passed in initView to start the
     * picture preview.
     */
    class GetUrl {

        private Activity activity;

        public GetUrl(Activity activity) {
            this.activity = activity;
        }

        //添加@JavascriptInterface注解允许被JS调用
        @JavascriptInterface
        public void onImgUrl(String img) {
            // Wraps the given path in a one-item LocalMedia list and opens the library's external
            // preview at index 0 with downloading from the preview turned off.
            KLog.i(img);
            List<LocalMedia> list = new ArrayList<>(1);
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(img);
            list.add(localMedia);
            PictureSelector.create(activity)
                    .themeStyle(R.style.picture_default_style)
                    .isNotPreviewDownload(true)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .openExternalPreview(0, list);
        }
    }
}
