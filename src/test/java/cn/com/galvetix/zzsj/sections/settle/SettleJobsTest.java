/*
 * Robolectric tests that run checkout end to end: a cart row or a buy-now choice opens
 * SettleActivity, its submit button raises PayMethodDialog, and the order that results is checked
 * through OrderListApi, the order list and the order detail. Each test logs in first. Each reads
 * the cart and the unpaid orders back from the server through the API classes rather than from the
 * screen. Private fields such as tradeNo and payManager are read by reflection, which ties what
 * the screen holds to what the server recorded.
 */
package cn.com.galvetix.zzsj.sections.settle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.ShopTestBase;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.sections.order.base.Order;
import cn.com.galvetix.zzsj.sections.order.detail.OrderDetailActivity;
import cn.com.galvetix.zzsj.sections.order.list.OrderListActivity;
import cn.com.galvetix.zzsj.sections.order.list.OrderListApi;
import cn.com.galvetix.zzsj.sections.personal.address.AddressApi;
import cn.com.galvetix.zzsj.sections.personal.address.AddressListActivity;
import cn.com.galvetix.zzsj.sections.product.Product;
import cn.com.galvetix.zzsj.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen keeps more rows laid out, because ListView.getChildAt only reaches rows that are
 * on screen, and these tests index rows that way.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class SettleJobsTest extends ShopTestBase {

    /**
     * One cart row is settled with its quantity raised to 2 before submitting. Alipay comes back
     * without a payment, so the order stays unpaid until the server marks it paid.
     */
    @Test
    public void settlingSelectedCartRowCreatesOneOrderThatAlipayLeavesUnpaid() throws Exception {
        login();
        addToCart("5", "5001", "91", 1);
        ActivityController<SettleActivity> controller = settleFirstCartRow();
        SettleActivity settle = controller.get();
        assertEquals("[张三, 13800000000, 收货地址：浙江省宁波市海曙区中山西路100号]", texts(settle.findViewById(R.id.settleAddressView)).toString());
        // 189.05 is 199.00 at the 9.5 VIP rate for a single item.
        assertEquals("合计：¥189.05", text(settle, R.id.sumPriceTextView));
        // The product row is child 1 of the settle list, not child 0.
        tap(settle.listView.getChildAt(1).findViewById(R.id.addButton));
        // Two items at 199.00 make 398.00. The 9.5 VIP rate and the 9.0 two-item rate give 398 ×
        // 0.95 × 0.9 = 340.29, which saves 57.71 and shows 170.14 per item.
        assertEquals("[女士真丝衬衫, 颜色:白色,尺码:S, VIP用户打9.5折，满2件打9.0折，共优惠57.71元, ¥ 170.14, ¥ 199.00, x 2, 购买数量, －, 2, ＋]",
                texts(settle.listView.getChildAt(1)).toString());
        assertEquals("合计：¥340.29", text(settle, R.id.sumPriceTextView));
        type(settle, R.id.remarkEditText, "周末送货");
        click(settle, R.id.submitButton);
        PayMethodDialog dialog = (PayMethodDialog) latestDialog();
        assertEquals("[选择支付方式, 关闭, 应付：, ¥340.29, (共2件商品), 支付宝支付, 微信支付, 立即支付]", dialogTexts().toString());
        assertTrue(dialog.alipayButton.isSelected());
        pay(dialog);

        // the Alipay facade got the server's order string for PayTask.payV2, which reported no payment
        Object payManager = field(settle, "payManager");
        assertNotNull(field(payManager, "aliPayFacade"));
        String tradeNo = (String) field(settle, "tradeNo");
        assertEquals("out_trade_no=" + tradeNo + "&total_amount=340.29&subject=订单",
                ((HttpApi) field(payManager, "payInfoApi")).getLastResult());
        // Alipay reported no payment, so the settle screen stays open on its order.
        assertFalse(settle.isFinishing());
        // Once the order exists, both the address and the quantity are locked: a toast refuses the
        // address change and the total stays at 340.29 after the add tap.
        click(settle, R.id.settleAddressView);
        assertEquals("订单已生成，请先完成支付", latestToast());
        tap(settle.listView.getChildAt(1).findViewById(R.id.addButton));
        assertEquals("合计：¥340.29", text(settle, R.id.sumPriceTextView));
        // Only the settled row left the cart; the row for product 5 added above remains.
        List<Product> left = cartRows();
        assertEquals(1, left.size());
        assertEquals("5", left.get(0).getId());

        settle.finish();
        controller.pause().stop().destroy();
        // The new order heads the order list, ahead of the unpaid order T0001 that already
        // existed.
        OrderListActivity list = follow(OrderListActivity.class);
        assertEquals("[订单编号：" + tradeNo + ", 待付款]", texts(listRow(list, 0)).toString());
        assertEquals("[订单编号：T0001, 待付款]", texts(listRow(list, 3)).toString());
        // Marks the order paid on the server, since Alipay never paid it, so that it moves to the
        // waiting-for-delivery tab.
        server.markOrderPaid(tradeNo);
        click(list, R.id.waitForDeliverButton);
        assertEquals("[订单编号：" + tradeNo + ", 待发货]", texts(listRow(list, 0)).toString());
        // 340.29 over two items is 170.145. The order list shows it as 170.15, while the settle
        // row showed 170.14.
        assertEquals("[女士真丝衬衫, 颜色:白色,尺码:S, ¥170.15, ¥199.00, x 2]", texts(listRow(list, 1)).toString());
        tap(listRow(list, 1).findViewById(R.id.itemView));
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        // The remark typed before submitting is kept with the order and shown on its detail page.
        settle();
        assertTrue(screenText(detail).contains("备注信息：周末送货"));
    }

    /**
     * A buy-now from a long-pressed cart row. It is paid first through WeChat with no client
     * installed, then through Alipay in the same dialog.
     */
    @Test
    public void buyingRowNowWithWechatReportsClientMissingAndAlipayRepaysSameOrder() throws Exception {
        login();
        ListView rows = cartTab().getView().findViewById(R.id.listView);
        // Calls the list's long-press listener directly; item 0 of the dialog that follows leads
        // to SettleActivity.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        settle();
        shadowOf((AlertDialog) latestDialog()).clickOnItem(0);
        settle();
        SettleActivity settle = follow(SettleActivity.class);
        click(settle, R.id.submitButton);
        PayMethodDialog dialog = (PayMethodDialog) latestDialog();
        tap(dialog.weixinButton);
        assertFalse(dialog.alipayButton.isSelected());
        pay(dialog);
        assertEquals("[微信客户端未安装, 取消]", dialogTexts().toString());
        // A success reaching the entry screen, with no WeChat payment started, changes nothing.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp ok = new PayResp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(ok);
        assertTrue(entry.isFinishing());
        // The cart is empty, because the bought row had already left it when the order was made
        // for the WeChat attempt.
        assertEquals(0, cartRows().size());

        tap(dialog.alipayButton);
        pay(dialog);
        assertFalse(settle.isFinishing());
        // Two unpaid orders, the existing one and the one made for WeChat, show that Alipay paid
        // that same order rather than a third. The newest order is first.
        List<Order> orders = unpaidOrders();
        assertEquals(2, orders.size());
        assertEquals(field(settle, "tradeNo"), orders.get(0).getTradeNo());
    }

    /**
     * Two pay taps a frame apart must still make a single order, so the unpaid count rises from
     * one to two, not three.
     */
    @Test
    public void secondPayTapWhileTheOrderIsMadeMakesNoSecondOrder() throws Exception {
        login();
        SettleActivity settle = settleFirstCartRow().get();
        click(settle, R.id.submitButton);
        View payButton = latestDialog().findViewById(R.id.payButton);
        payButton.performClick();
        // the next frame: the button takes taps again
        shadowOf(Looper.getMainLooper()).idle();
        payButton.performClick();
        waitToast("开始结算");
        settle();
        assertEquals(2, unpaidOrders().size());
    }

    /**
     * Fetches the orders with status 0, which these tests treat as the unpaid list with the newest
     * first. The parsed list is read from the API object after the call.
     */
    private static List<Order> unpaidOrders() throws Exception {
        OrderListApi unpaid = new OrderListApi();
        unpaid.setRequestParams(0);
        return call(unpaid).getLastResult();
    }

    /**
     * A second address is added on the server, picked from the address list, then deleted there.
     * That leaves the settle screen with no address, and submitting is blocked.
     */
    @Test
    public void pickedAddressIsShownAndItsDeletionLeavesNoAddressToSubmit() throws Exception {
        login();
        AddressApi add = new AddressApi();
        add.setRequestParams("李四", "13900000000", "浙江省", "宁波市", "鄞州区", "天童南路1号", false);
        call(add);
        SettleActivity settle = settleFirstCartRow().get();
        click(settle, R.id.settleAddressView);
        AddressListActivity addresses = follow(AddressListActivity.class);
        final ListView rows = addresses.findViewById(R.id.listView);
        // The address list fills after loading, so the rows are polled until both the old and the
        // new address are present.
        waitFor("the addresses", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() == 2;
            }
        });
        assertEquals("选择收货地址", addresses.getTitle().toString());
        // Row 1 is the address added above. Picking it closes the list and puts the address on the
        // settle screen.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertTrue(addresses.isFinishing());
        assertEquals("[李四, 13900000000, 收货地址：浙江省宁波市鄞州区天童南路1号]", texts(settle.findViewById(R.id.settleAddressView)).toString());

        click(settle, R.id.settleAddressView);
        addresses = follow(AddressListActivity.class);
        // Deletes the very address in use, confirmed with the dialog's positive button.
        tap(listRow(addresses, 1).findViewById(R.id.deleteButton));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(settle.noneAddressView.isShown());
        click(settle, R.id.submitButton);
        assertEquals("请添加收货地址", latestToast());
        // Without an address the pay dialog never opens.
        assertFalse(latestDialog() instanceof PayMethodDialog);
    }

    /**
     * Buys a product whose SKU takes a custom logo file. The stored logo path on the order shows
     * that the file reached the server before the order was made.
     */
    @Test
    public void buyingProductWithCustomLogoUploadsLogoBeforeOrder() throws Exception {
        login();
        Product shirt = fetchProduct("2");
        shirt.setSelectedSKU(shirt.getSkus().get(4)); // 2005 M,自定义刺绣
        File logo = File.createTempFile("logo", ".png");
        Files.write(logo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shirt.setCustomLogoFile(logo);
        Intent intent = new Intent(app, SettleActivity.class);
        // SettleActivity reads the products to settle from the "products" extra as a serializable
        // list.
        intent.putExtra("products", (Serializable) Collections.singletonList(shirt));
        SettleActivity settle = launch(SettleActivity.class, intent);
        // 269.00 is the SKU price after a flat 20.00 VIP reduction, so the SKU sells for 289.00
        // before it.
        assertEquals("合计：¥269.00", text(settle, R.id.sumPriceTextView));
        assertTrue(texts(settle.listView.getChildAt(1)).contains("VIP用户减20.00元，共优惠20.00元"));
        click(settle, R.id.submitButton);
        pay((PayMethodDialog) latestDialog());

        Order order = unpaidOrders().get(0);
        assertEquals(field(settle, "tradeNo"), order.getTradeNo());
        assertEquals("269.00", order.getDiscountPrice());
        // The order carries a server path of the form logo/<digits>.png in place of the local temp
        // file.
        assertTrue(order.getProducts().get(0).getCustomLogo().matches("logo/\\d+\\.png"));
    }

    /**
     * Selects cart row 0 and taps the bottom button to settle it. The controller is returned so
     * that a test can drive the screen's lifecycle itself.
     */
    private ActivityController<SettleActivity> settleFirstCartRow() throws Exception {
        View cart = cartTab().getView();
        tap(((ListView) cart.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.selectView));
        tap(cart.findViewById(R.id.bottomButton));
        ActivityController<SettleActivity> controller = followController(SettleActivity.class);
        settle();
        return controller;
    }

    /**
     * Taps the pay button and waits for the toast that announces settling.
     */
    private static void pay(PayMethodDialog dialog) throws Exception {
        tap(dialog.findViewById(R.id.payButton));
        waitToast("开始结算");
        settle();
    }

    /**
     * getDeclaredField searches only the runtime class, not its superclasses, and throws
     * NoSuchFieldException when the name is absent. setAccessible lets private fields be read.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
