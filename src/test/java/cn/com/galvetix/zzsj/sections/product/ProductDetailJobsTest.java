/*
 * Tests the 2D product detail and its SKU dialog against product fixtures "1", "2" and "4". The
 * detail side covers prices, discount tiers, the gallery and description page, the member price
 * after login, the 3D button and its one-time help. On the dialog side the tests check which
 * values are enabled, the price and stock, what is refused, and what reaches the cart or checkout.
 * Each test opens the screen with launchWithProduct, opens the dialog through skuDialog, drives it
 * with choose and tap, and reads dialog views, toasts, started intents and cart rows.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.ApiConfig;
import cn.com.galvetix.zzsj.sections.personal.body.BodySizeListActivity;
import cn.com.galvetix.zzsj.widget.GalleryActivity;
import cn.com.galvetix.zzsj.widget.HelpDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 2D product detail and its SKU dialog. */
public class ProductDetailJobsTest extends ProductJobsBase {

    private ProductDetailActivity openDetail(String id) throws Exception {
        return launchWithProduct(ProductDetailActivity.class, id);
    }

    /**
     * The button that is clicked sets the dialog's mode: from the summary row it shows separate
     * cart and buy buttons, while from the cart or buy button it shows one submitButton.
     */
    private static Dialog skuDialog(ProductDetailActivity detail, int button) throws Exception {
        click(detail, button);
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof SKUDialog && dialog.isShowing());
        return dialog;
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsPricesTiersGalleryDescriptionAndMemberPriceAfterLogin() throws Exception {
        ProductDetailActivity detail = openDetail("1");
        assertEquals("女士真丝衬衫", text(detail, R.id.titleTextView));
        assertEquals("¥ 199.00", text(detail, R.id.priceTextView));
        // Each discount tier is its own text inside discountLayout, so the list's toString shows
        // one entry per tier.
        assertEquals("[满2件，9.0折, 满5件，8.0折]", texts(detail.findViewById(R.id.discountLayout)).toString());
        ViewPager gallery = (ViewPager) detail.findViewById(R.id.viewPager);
        assertTrue(gallery.getAdapter() instanceof ThumbImageAdapter);
        assertEquals(2, gallery.getAdapter().getCount());
        // The description is loaded as data with BASE_HTTP_URL as its base, so relative image
        // paths in the HTML resolve against the API host.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        assertEquals(ApiConfig.BASE_HTTP_URL, page.baseUrl);
        assertTrue(page.data, page.data.contains("真丝面料，柔软透气。"));
        // Product 1 has no 3D file, so the 3D button is INVISIBLE and keeps its space instead of
        // being removed.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.detail3dButton).getVisibility());

        assertEquals("登录查看会员优惠", text(detail, R.id.groupPriceTextView));
        click(detail, R.id.groupPriceTextView);
        loginOnScreen();
        // After logging in on screen, the same view switches from the login prompt to the member
        // discount without reopening the detail.
        assertEquals("VIP用户打9.5折", text(detail, R.id.groupPriceTextView));
    }

    @Test
    public void tappedDescriptionImageOpensGallery() throws Exception {
        ProductDetailActivity detail = openDetail("1");
        WebView page = (WebView) detail.findViewById(R.id.webView);
        // A down and an up at the same point 30,40, 50 ms apart, count as a tap; the page answers
        // by loading a javascript: URL that hands the image URLs to window.imageClick.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 40, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 30, 40, 0));
        String script = shadowOf(page).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:") && script.contains("window.imageClick.click(imgURLs, obj.src)"));

        // What the injected script does in the page: hand every image and the tapped one to the interface.
        ProductDetailActivity.JsInterface imageClick = (ProductDetailActivity.JsInterface) shadowOf(page).getJavascriptInterface("imageClick");
        // Calls the interface directly with two URLs, the second one tapped, so the gallery shows
        // 2 pages starting at index 1.
        imageClick.click(new String[]{"http://127.0.0.1/a.png", "http://127.0.0.1/b.png"}, "http://127.0.0.1/b.png");
        GalleryActivity gallery = follow(GalleryActivity.class);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void productWith3DFileShowsHelpOnceAnd3DButton() throws Exception {
        ProductDetailActivity detail = openDetail("4");
        // Product 4 has a 3D file, so its help shows as soon as the detail opens.
        Dialog help = latestDialog();
        assertTrue(help instanceof HelpDialog && help.isShowing());
        help.findViewById(R.id.closeButton).performClick();
        assertFalse(help.isShowing());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail3dButton).getVisibility());
        click(detail, R.id.detail3dButton);
        Intent intent = nextStarted();
        assertEquals(ProductDetailActivity3D.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", ((Product) intent.getSerializableExtra("product")).getId());

        // Opening product 4 again adds no shown dialog, so the help appears only once.
        int shown = ShadowDialog.getShownDialogs().size();
        openDetail("4");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void skuChoiceEnablesMatchingValuesPricesTheSkuAndLimitsByStock() throws Exception {
        ProductDetailActivity detail = openDetail("2");
        Dialog dialog = skuDialog(detail, R.id.skuInfoTextView);
        View root = dialog.getWindow().getDecorView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.shopCartButton).getVisibility());
        choose(dialog, "自定义刺绣");
        // No SKU combines L with 自定义刺绣, so L is disabled, and choosing it next leaves M in effect,
        // as the summary shows.
        assertFalse(withText(root, "L").isEnabled());
        choose(dialog, "L");
        assertTrue(withText(root, "定制尺码").isEnabled());
        assertEquals("已选择: M,自定义刺绣", dialogText(dialog, R.id.skuInfoTextView));
        // The price and stock are those of the M plus 自定义刺绣 SKU.
        assertEquals("¥ 289.00", dialogText(dialog, R.id.priceTextView));
        assertEquals("库存: 10", dialogText(dialog, R.id.stockTextView));

        ((TextView) dialog.findViewById(R.id.numberTextView)).setText("10");
        // Setting 10 and tapping add makes 11, one more than the stock of 10, so buying is refused
        // and the dialog stays open.
        tap(dialog.findViewById(R.id.addButton));
        tap(dialog.findViewById(R.id.buyButton));
        assertEquals("库存不足", latestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void skuDialogAddsTheChosenSkuToTheCart() throws Exception {
        login();
        ProductDetailActivity detail = openDetail("1");
        Dialog dialog = skuDialog(detail, R.id.shopCartButton);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.submitButton).getVisibility());
        choose(dialog, "红色");
        // One add raises the default count of 1 to 2, the number stored in the cart row.
        tap(dialog.findViewById(R.id.addButton));
        tap(dialog.findViewById(R.id.submitButton));
        // The toast arrives asynchronously, so it is polled; on success the dialog closes and the
        // detail summary uses a full-width colon, unlike the dialog's own summary.
        waitToast("加入购物车成功");
        assertFalse(dialog.isShowing());
        assertEquals("已选择：红色,S", text(detail, R.id.skuInfoTextView));

        List<Product> rows = cartRows();
        Product added = rows.get(rows.size() - 1);
        assertEquals("1", added.getId());
        assertEquals("1003", added.getSelectedSKU().getSkuNo());
        assertEquals(2, added.getNumber());
    }

    @Test
    public void skuDialogRefusesAnUnchosenSpecOrMissingBodySize() throws Exception {
        ProductDetailActivity detail = openDetail("2");
        Dialog dialog = skuDialog(detail, R.id.buyButton);
        choose(dialog, "M");
        // After this choice the size spec counts as unchosen, so submit is refused with a toast
        // naming 尺码.
        assertEquals("请选择: 尺码", dialogText(dialog, R.id.skuInfoTextView));
        tap(dialog.findViewById(R.id.submitButton));
        assertEquals("请选择尺码", latestToast());

        choose(dialog, "定制尺码");
        // A custom size reveals the body-size row, and submit then needs a body size picked there.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bodySizeItemView).getVisibility());
        tap(dialog.findViewById(R.id.submitButton));
        assertEquals("请选择量体数据", latestToast());
        assertTrue(dialog.isShowing());
        // Both refusals leave the dialog open and start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void customSizeAsksLoginThenPicksBodySizeThenBuys() throws Exception {
        ProductDetailActivity detail = openDetail("2");
        Dialog dialog = skuDialog(detail, R.id.buyButton);
        choose(dialog, "定制尺码");
        // Tapping the body-size row while logged out asks for a login first; after it the app
        // starts BodySizeListActivity in pickBodySize mode.
        tap(dialog.findViewById(R.id.bodySizeItemView));
        loginOnScreen();
        final BodySizeListActivity sizes = follow(BodySizeListActivity.class);
        assertEquals("BodySizeListActivity pick mode", "pickBodySize", sizes.getIntent().getAction());
        final ListView list = (ListView) sizes.findViewById(R.id.listView);
        // Waits for both the adapter's single entry and its laid-out child view, because
        // performItemClick is given that child.
        waitFor("body sizes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1 && list.getChildCount() == 1;
            }
        });
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        assertTrue(sizes.isFinishing());
        // Picking the entry finishes the list and writes that body size's name into the open
        // dialog.
        assertTrue(dialogText(dialog, R.id.bodySizeTextView), dialogText(dialog, R.id.bodySizeTextView).contains("张三"));

        tap(dialog.findViewById(R.id.submitButton));
        // Buying goes straight to SettleActivity, with the chosen SKU and body size carried in the
        // "products" list.
        Intent settle = nextStarted();
        assertEquals("cn.com.galvetix.zzsj.sections.settle.SettleActivity", settle.getComponent().getClassName());
        Product bought = ((List<Product>) settle.getSerializableExtra("products")).get(0);
        assertEquals("2003", bought.getSelectedSKU().getSkuNo());
        assertEquals("1", bought.getBodySize().getId());
        assertFalse(dialog.isShowing());
    }
}
