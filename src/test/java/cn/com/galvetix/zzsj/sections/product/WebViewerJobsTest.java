/*
 * Tests WebViewActivity as opened from a home banner and from Settings, and how it handles load
 * errors. Articles arrive before the viewer is started, so followArticle waits for that start, and
 * the text is read from the last loadDataWithBaseURL call. The error test calls the WebViewClient
 * with hand-built requests that differ only in whether they are for the main frame.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.sections.main.MainActivity;
import cn.com.galvetix.zzsj.sections.personal.other.SettingsActivity;
import cn.com.galvetix.zzsj.widget.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web viewer: ads, articles from Settings, and a page that fails to load. */
public class WebViewerJobsTest extends ProductJobsBase {

    /** The web viewer the app asked for, once its article has arrived. */
    private WebViewActivity followArticle() throws Exception {
        // The viewer is started only once the article has been fetched, so the test waits for the
        // start before following it.
        waitStarted();
        return follow(WebViewActivity.class);
    }

    private static List<String> title(WebViewActivity viewer) {
        return texts(viewer.findViewById(R.id.navigationBar));
    }

    private static String page(WebViewActivity viewer) {
        // Articles are loaded as data rather than by URL, so their text is checked in the data
        // string.
        return shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    /** A request of the page itself (main frame) or of a resource in it. */
    private static WebResourceRequest request(final boolean mainFrame) {
        // Only isForMainFrame varies, and the URL is the one the error test loads.
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse("https://example.com/story");
            }

            @Override
            public boolean isForMainFrame() {
                return mainFrame;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }

    @Test
    public void midBannerOpensItsAdArticle() throws Exception {
        MainActivity main = launchMain();
        // The banner is found by its text inside the home recycler view.
        tap(withText(main.findViewById(R.id.recyclerView), "精选活动"));
        WebViewActivity viewer = followArticle();
        assertTrue(screenText(viewer), screenText(viewer).contains("定制服务"));
        assertTrue(page(viewer).contains("我们提供量体定制服装。"));
    }

    @Test
    public void settingsOpenAboutUsAndReturnRules() throws Exception {
        SettingsActivity settings = launch(SettingsActivity.class);
        click(settings, R.id.aboutUsItemView);
        WebViewActivity viewer = followArticle();
        assertTrue(title(viewer).contains("关于我们"));
        assertTrue(page(viewer).contains("我们提供量体定制服装。"));

        // The Settings screen stays open behind the viewer, so the second item is clicked on the
        // same instance.
        click(settings, R.id.refundRuleItemView);
        viewer = followArticle();
        assertTrue(title(viewer).contains("退换货规则"));
        assertTrue(page(viewer).contains("签收后7天内可申请退换货。"));
    }

    @Test
    public void loadErrorShowsOneAlertThenCloses() throws Exception {
        WebViewActivity viewer = launch(WebViewActivity.class,
                WebViewActivity.createIntent(app, "https://example.com/story", "品牌故事"));
        WebView web = (WebView) viewer.findViewById(R.id.webView);
        assertEquals("https://example.com/story", shadowOf(web).getLastLoadedUrl());

        int shown = ShadowDialog.getShownDialogs().size();
        // A failed picture or script leaves the page as it is.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(false), null);
        // Runs pending work so that any alert the client queued has already been shown.
        settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(View.VISIBLE, web.getVisibility());

        shadowOf(web).getWebViewClient().onReceivedError(web, request(true), null);
        settle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // A main-frame error hides the page and shows exactly one alert.
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertEquals("对不起，由于网络错误，页面将关闭！", shadowOf((android.app.AlertDialog) latestDialog()).getMessage());
        // The alert's positive button closes the viewer.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(viewer.isFinishing());
    }
}
