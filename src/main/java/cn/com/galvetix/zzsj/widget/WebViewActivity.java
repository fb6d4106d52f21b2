/*
 * Screen that shows either a web page or an HTML fragment passed in one intent extra, with an
 * optional title. The static open methods start it; the AD variant resolves a URL, a cached
 * article or a fetched article, in that order. onCreate configures the WebView, loads the content,
 * then builds the navigation buttons. Page events keep the close button and title in step with
 * history, and back presses walk web history before finishing. Main-frame load errors and SSL
 * errors close the screen after an alert.
 */
package cn.com.galvetix.zzsj.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import butterknife.BindView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.ApiConfig;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.sections.ad.AD;
import cn.com.galvetix.zzsj.sections.ad.Article;
import cn.com.galvetix.zzsj.sections.ad.ArticleApi;
import cn.com.galvetix.zzsj.sections.main.MainActivity;

import org.cc.android.util.DialogUtils;
import org.cc.android.util.SOLog;
import org.cc.android.util.StringUtils;

public class WebViewActivity extends BaseActivity {

    private static final String EXTRA_URL = "urlOrData";
    private static final String EXTRA_TITLE = "title";

    private View closeButton;

    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // A null or empty title here is replaced by the page's own title each time a page finishes
        // loading.
        navigationBar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        setupWebView();
        startLoadUrlOrData();
        setNavigationBar();
    }

    public static void open(Context context, String urlOrData, String title) {
        // Empty content is ignored, and no activity starts.
        if (!StringUtils.isEmpty(urlOrData)) {
            Intent intent = createIntent(context, urlOrData, title);
            context.startActivity(intent);
        }
    }

    public static Intent createIntent(Context context, String urlOrData, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, urlOrData);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    /**
     * If the ad has no URL, no article and no article id, nothing opens; the fetch passes no error
     * callback.
     */
    public static void open(final Context context, final AD ad) {
        if (StringUtils.isNotEmpty(ad.getUrl())) {
            open(context, ad.getUrl(), ad.getName());
        } else if (ad.getArticle() != null) {
            open(context, ad.getArticle().getContent(), ad.getName());
        } else if (!StringUtils.isEmpty(ad.getArticleId())) {
            ArticleApi articleApi = new ArticleApi(ad.getArticleId());
            articleApi.invoke(new HttpApi.OnApiSuccessCallback() {
                @Override
                public void onHttpApiRequestSuccess(HttpApi api) {
                    // Caching the fetched article on the ad lets a later open take the second
                    // branch without another request.
                    ad.setArticle((Article) api.getLastResult());
                    open(context, ad.getArticle().getContent(), ad.getName());
                }
            }, null);
        }
    }

    private void startLoadUrlOrData() {
        String value = getIntent().getStringExtra(EXTRA_URL);
        // Values that isHttpURL rejects are treated as HTML body text and loaded against
        // ApiConfig.BASE_HTTP_URL, so relative links and resources in the fragment resolve from
        // that base.
        if (StringUtils.isHttpURL(value)) {
            webView.loadUrl(value);
        } else {
            String html = StringUtils.wrapHtmlText(value);
            webView.loadDataWithBaseURL(ApiConfig.BASE_HTTP_URL, html, "text/html", "UTF-8", null);
        }
    }

    private void setNavigationBar() {
        // Back first walks web history and finishes only when goBackWebView reports no move.
        ImageButton backButton = navigationBar.makeImageBarButton(R.mipmap.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!goBackWebView()) {
                    finish();
                }
            }
        });
        closeButton = navigationBar.makeTextBarButton("关闭", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationBar.setLeftButtons(backButton, closeButton);
        // Hidden at first; onPageFinished shows it once there is history to go back through.
        closeButton.setVisibility(View.GONE);
    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // A scale of 0 leaves the WebView's default initial scale in effect.
        webView.setInitialScale(0);
        webView.setDownloadListener(mDownloadListener);
        webView.setWebViewClient(new MyViewClient());
        settings.setGeolocationEnabled(true);
        // Geolocation data is stored under the app's files directory.
        settings.setGeolocationDatabasePath(this.getFilesDir().getPath());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyViewClient());
    }

    private class MyViewClient extends WebViewClient implements DialogInterface.OnClickListener {

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Rechecked after every load, so the close button shows only while back history
            // exists.
            if (view.canGoBack()) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(getIntent().getStringExtra(EXTRA_TITLE))) {
                navigationBar.setTitle(view.getTitle());
            }
        }

        /**
         * Hides the page and shows an alert whose OK goes to this client's onClick, which finishes
         * the activity.
         */
        private void onReceivedError(WebView view) {
            view.setVisibility(View.INVISIBLE);
            DialogUtils.alert(context, "对不起，由于网络错误，页面将关闭！", "确定", this);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failures of subresources such as images are ignored; only a failure of the main
            // document closes the screen.
            if (request.isForMainFrame()) {
                onReceivedError(view);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            onReceivedError(view);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // The dialog can't be cancelled, so the page's request is answered only by Allow,
            // which grants and remembers, or Deny, which refuses without remembering.
            new AlertDialog.Builder(WebViewActivity.this)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, true);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setCancelable(false)
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    private DownloadListener mDownloadListener = new DownloadListener() {

        @Override
        public void onDownloadStart(String url,
                                    String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            // Downloads are not saved here; the URL is handed to whichever app handles ACTION_VIEW
            // for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Cancelled back presses fall through. Otherwise, the key is consumed only when web
        // history actually moved.
        if (keyCode == KeyEvent.KEYCODE_BACK && !event.isCanceled()) {
            if (goBackWebView()) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is paused, emptied and destroyed, then set to null so that later calls see
        // no view.
        if (webView != null) {
            webView.onPause();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // When the launching intent carried FLAG_ACTIVITY_NEW_TASK, MainActivity is started as
        // this screen goes away.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            startIntentClass(MainActivity.class);
        }
    }

    private boolean goBackWebView() {
        // True only when history actually moved. An offset of 0 means the current entry is the
        // first one, so the caller finishes instead.
        boolean back = false;
        if (!webView.canGoBack()) {
            SOLog.log("!mWebView.canGoBack()");
        } else {
            int backForwardIndex = getBackForwardIndex();
            SOLog.log("backForwardIndex: " + backForwardIndex);
            if (backForwardIndex != 0) {
                webView.goBackOrForward(backForwardIndex);
                back = true;
            }
        }
        return back;
    }

    // Steps from the current entry to the first history entry whose URL equals the previous entry's URL.
    private int getBackForwardIndex() {
        WebBackForwardList forwardList = webView.copyBackForwardList();
        // Example: with history A, B, A, C and C current at index 3, the previous URL is A, which
        // is first found at index 0. The result is -3, so back skips straight to the first A
        // rather than stepping to index 2.
        int index = forwardList.getCurrentIndex() - 1;
        if (index >= 0) {
            String url = forwardList.getItemAtIndex(index).getUrl();
            int result = -1;

            // The previous entry matches its own URL, so the scan stops there at the latest, and
            // the result lies between minus the current index and -1.
            for (int i = 0; i < forwardList.getSize(); i++) {
                String itemUrl = forwardList.getItemAtIndex(i).getUrl();
                if (url.equals(itemUrl)) {
                    result = i - forwardList.getCurrentIndex();
                    break;
                }
            }
            return result;
        } else {
            return 0;
        }
    }
}
