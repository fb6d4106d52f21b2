/*
 * Robolectric tests of the shopping cart, both as the main screen's cart tab and as the standalone
 * ShopCartActivity opened from a product page. They check how rows render, and how tapping rows or
 * select-all builds the total while leaving out rows that are off shelf or have no chosen spec.
 * They also check edit mode, where the bottom button turns into delete and a row's SKU and
 * quantity can change. Each test logs in, may add rows through addToCart, and compares the screen
 * with the cart the server returns.
 */
package cn.com.galvetix.zzsj.sections.shopcart;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.ShopTestBase;
import cn.com.galvetix.zzsj.sections.custom.ReadonlyDetail3DActivity;
import cn.com.galvetix.zzsj.sections.product.Product;
import cn.com.galvetix.zzsj.sections.product.ProductDetailActivity;
import cn.com.galvetix.zzsj.sections.product.SKUDialog;
import cn.com.galvetix.zzsj.sections.product.SearchProductActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Tall enough that every cart row is laid out and can be reached with getChildAt.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class ShopCartJobsTest extends ShopTestBase {

    /**
     * Three rows: the user's white size-S shirt, two coats from product 5, and an off-shelf
     * cardigan from product 6.
     */
    @Test
    public void cartTabListsRowsAndSumsSelectedRowsButRefusesOffShelfOnes() throws Exception {
        login();
        addToCart("5", "5002", "92", 2);
        addToCart("6", "6001", "101", 1);
        ShopCartFragment cart = cartTab();
        // 189.05 is 199.00 at the 9.5 VIP rate, and 9.95 is the difference.
        assertEquals("[女士真丝衬衫, 颜色:白色,尺码:S, VIP用户打9.5折，共优惠9.95元, ¥ 189.05, ¥ 199.00, x 1]", rowText(cart, 0));
        assertTrue(picture(cart, 0).endsWith("/api/image/product/1_white.png"));
        assertEquals("[女士羊毛大衣, 颜色:灰色, ¥ 599.00, x 2]", rowText(cart, 1));
        assertEquals("[女士针织开衫, 颜色:米色, 商品已下架, x 1]", rowText(cart, 2));

        tap(cart.bottomButton);
        assertEquals("请选择需要结算的商品", latestToast());
        tap(row(cart, 2).findViewById(R.id.selectView));
        // An off-shelf row refuses selection with a toast.
        assertEquals("商品已下架", latestToast());
        tap(row(cart, 0).findViewById(R.id.selectView));
        assertEquals("合计：¥189.05", cart.sumPriceTextView.getText().toString());

        tap(cart.selectAllButton);
        assertEquals("部分商品已下架", dialogTexts().get(0));
        // Select-all takes rows 0 and 1 only, 189.05 + 2 × 599.00 = 1387.05. The off-shelf row
        // stays unselected, and a dialog says that some goods are off shelf.
        assertEquals("合计：¥1387.05", cart.sumPriceTextView.getText().toString());
        assertTrue(cart.selectAllButton.isSelected());
        assertFalse(row(cart, 2).findViewById(R.id.selectView).isSelected());
        // A second tap on select-all clears every selection, bringing the total to 0.00.
        tap(cart.selectAllButton);
        assertEquals("合计：¥0.00", cart.sumPriceTextView.getText().toString());

        cart.listView.performItemClick(row(cart, 0), 0, 0);
        waitStarted();
        // Clicking row 0 starts the product page for product 1.
        assertEquals("1", ((Product) nextStarted().getSerializableExtra("product")).getId());
    }

    /**
     * A row for product 3 with SKU "0" and an empty spec path counts as having no chosen spec.
     * Select-all skips it, so the total is row 0's alone.
     */
    @Test
    public void selectAllLeavesOutRowWhoseSpecIsNotChosen() throws Exception {
        login();
        addToCart("3", "0", "", 1);
        ShopCartFragment cart = cartTab();
        tap(cart.selectAllButton);
        assertEquals("部分商品规格未选择", dialogTexts().get(0));
        assertFalse(row(cart, 1).findViewById(R.id.selectView).isSelected());
        assertEquals("合计：¥189.05", cart.sumPriceTextView.getText().toString());
    }

    /**
     * Product 3 added with spec path "61,71" is custom made. Opening its row shows the read-only
     * 3D view, given the product id and that same path.
     */
    @Test
    public void standaloneCartFromProductDetailOpensCustomMadeRowIn3D() throws Exception {
        login();
        addToCart("3", "0", "61,71", 1);
        ProductDetailActivity detail = launchWithProduct(ProductDetailActivity.class, "1");
        // The product page's right nav button opens the cart as its own activity, which holds
        // ShopCartFragment in contentView.
        tap(navButton(detail.getWindow().getDecorView(), Gravity.RIGHT));
        ShopCartActivity page = follow(ShopCartActivity.class);
        ShopCartFragment cart = (ShopCartFragment) page.getSupportFragmentManager().findFragmentById(R.id.contentView);
        assertEquals(2, cart.listView.getAdapter().getCount());
        // 809.10 is 899.00 at the 9.0 VIP rate, saving 89.90.
        assertEquals("[定制男士西装, 版型:修身,图案:无, VIP用户打9.0折，共优惠89.90元, ¥ 809.10, ¥ 899.00, x 1]", rowText(cart, 1));

        cart.listView.performItemClick(row(cart, 1), 1, 1);
        Intent intent = nextStarted();
        assertEquals(ReadonlyDetail3DActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("proId"));
        assertEquals("61,71", intent.getStringExtra("skuPath"));

        // The left nav button closes the standalone cart.
        navButton(page.getWindow().getDecorView(), Gravity.LEFT).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Editing row 0 through the SKU dialog switches it to red with a quantity of 3, and the server
     * then holds SKU 1003 with 3 items.
     */
    @Test
    public void editModeChangesSkuAndQuantityOnServer() throws Exception {
        login();
        ShopCartFragment cart = cartTab();
        tap(cart.editButton);
        assertEquals("删除", cart.bottomButton.getText().toString());
        // In edit mode a row drops its name and prices and shows a quantity instead.
        assertEquals("[颜色:白色,尺码:S, VIP用户打9.5折，共优惠9.95元, 数量:  1]", rowText(cart, 0));

        tap(row(cart, 0).findViewById(R.id.itemView));
        SKUDialog dialog = (SKUDialog) latestDialog();
        choose(dialog, "红色");
        ((TextView) dialog.findViewById(R.id.numberTextView)).setText("3");
        tap(dialog.findViewById(R.id.submitButton));
        assertFalse(dialog.isShowing());
        assertEquals("[颜色:红色,尺码:S, VIP用户打9.5折，满2件打9.0折，共优惠90.92元, 数量:  3]", rowText(cart, 0));

        List<Product> rows = cartRows();
        assertEquals("1003", rows.get(0).getSelectedSKU().getSkuNo());
        assertEquals(3, rows.get(0).getNumber());
    }

    /**
     * Both rows are selected in edit mode, including the off-shelf one. After leaving edit mode
     * the total counts row 0 only.
     */
    @Test
    public void leavingEditModeDropsOffShelfRowFromTotal() throws Exception {
        login();
        addToCart("6", "6001", "101", 1);
        ShopCartFragment cart = cartTab();
        tap(cart.editButton);
        tap(row(cart, 0).findViewById(R.id.selectView));
        tap(row(cart, 1).findViewById(R.id.selectView));
        tap(cart.editButton);
        assertEquals("结算", cart.bottomButton.getText().toString());
        assertEquals("合计：¥189.05", cart.sumPriceTextView.getText().toString());
    }

    @Test
    public void deletingSelectedRowsAfterConfirmingEmptiesCartWhoseButtonOpensSearch() throws Exception {
        login();
        addToCart("5", "5001", "91", 1);
        ShopCartFragment cart = cartTab();
        tap(cart.editButton);
        tap(cart.bottomButton);
        assertEquals("请选择要删除的商品", latestToast());

        tap(row(cart, 1).findViewById(R.id.selectView));
        tap(cart.bottomButton);
        // Cancelling the confirmation deletes nothing, and both rows remain on the server.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, cartRows().size());
        tap(cart.selectAllButton);
        tap(cart.bottomButton);
        assertEquals("确认要删除所选的商品吗？", dialogTexts().get(0));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("删除商品成功", latestToast());
        // Confirming removes every selected row from both the list and the server, and the button
        // returns to its settle label.
        assertEquals(0, cart.listView.getAdapter().getCount());
        assertEquals(0, cartRows().size());
        assertEquals("结算", cart.bottomButton.getText().toString());

        View startBuy = cart.getView().findViewById(R.id.startBuyButton);
        // An empty cart shows a start-shopping button that opens product search.
        assertTrue(startBuy.isShown());
        tap(startBuy);
        assertEquals(SearchProductActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Only rows on screen are children of the list, so the position counts from the first visible
     * row.
     */
    private static View row(ShopCartFragment cart, int position) {
        return cart.listView.getChildAt(position);
    }

    private static String rowText(ShopCartFragment cart, int position) {
        return texts(row(cart, position)).toString();
    }

    /**
     * Pulls the image URI out of the drawee controller's toString, which holds an
     * "ImageRequest{uri=...," part. If the text doesn't match, replaceAll returns it unchanged.
     */
    private static String picture(ShopCartFragment cart, int position) {
        String controller = ((SimpleDraweeView) row(cart, position).findViewById(R.id.imageView)).getController().toString();
        return controller.replaceAll(".*ImageRequest\\{uri=([^,]*),.*", "$1");
    }
}
