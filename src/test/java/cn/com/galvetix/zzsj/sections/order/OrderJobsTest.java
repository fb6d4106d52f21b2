/*
 * Exercises order handling through the list, detail and tracking screens. The mine tab buttons
 * open the list on matching status tabs. The list shows each order as a header row, one row per
 * product and a footer row of actions. Closing, confirming receipt and deleting go through a
 * confirmation dialog and a success toast, and are then checked both on screen and through
 * serverOrder. Row contents are read as text lists via row and tradeNos. expectOrders polls until
 * the list shows exactly the expected orders in order.
 */
package cn.com.galvetix.zzsj.sections.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.ShopTestBase;
import cn.com.galvetix.zzsj.sections.main.MainActivity;
import cn.com.galvetix.zzsj.sections.order.detail.OrderDetailActivity;
import cn.com.galvetix.zzsj.sections.order.express.ExpressActivity;
import cn.com.galvetix.zzsj.sections.order.list.OrderListActivity;
import cn.com.galvetix.zzsj.sections.personal.other.CustomerServiceActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 1600dp tall screen lets the longest list's rows, down to position 21, be laid out at once for
 * the row lookups.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class OrderJobsTest extends ShopTestBase {

    @Test
    public void mineTabButtonsOpenOrderTabsWithRowsAndFooterButtons() throws Exception {
        login();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.mineButton);
        int[] buttons = {R.id.waitPayOrdersButton, R.id.waitDeliverOrdersButton, R.id.waitReceiptOrdersButton,
                R.id.returnOrdersButton, R.id.allOrdersButton};
        String[] tabs = {"待付款", "待发货", "待收货", "退款/售后", "全部"};
        // T0006 and T0007 appear both under their delivery state and under 退款/售后, so an order with
        // a return under way is listed in two tabs.
        String[] orders = {"[T0001]", "[T0006, T0002]", "[T0003, T0007]", "[T0006, T0007]",
                "[T0001, T0006, T0002, T0003, T0007, T0004, T0005]"};
        // After the loop, list is the 全部 screen, and the row checks below read from it.
        OrderListActivity list = null;
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            list = follow(OrderListActivity.class);
            assertEquals(tabs[i], selectedTab(list));
            expectOrders(list, orders[i]);
        }
        // Positions follow header, products, footer. Single-product orders take three rows each,
        // so T0003, the fourth order, has its footer at 3 × 3 + 2 = 11. T0004 has two product rows
        // and spans 15 to 18, which makes row 18 its footer.
        assertEquals("[订单编号：T0001, 待付款]", row(list, 0).toString());
        assertEquals("[女士真丝衬衫, 颜色:白色,尺码:S, ¥189.05, ¥199.00, x 1]", row(list, 1).toString());
        assertEquals("[2024-04-01 09:00:00, 共1件商品, ¥199.00, ¥189.05, 关闭订单, 立即付款]", row(list, 2).toString());
        assertEquals("[订单编号：T0006, 退款/售后]", row(list, 3).toString());
        assertEquals("[女士真丝衬衫, 颜色:红色,尺码:S, 买家申请退款, ¥198.55, ¥209.00, x 1]", row(list, 4).toString());
        assertEquals("[2024-03-30 09:00:00, 共1件商品, ¥209.00, ¥198.55, 查看详情]", row(list, 5).toString());
        assertEquals("[2024-03-20 09:00:00, 共1件商品, ¥359.00, 确认收货]", row(list, 11).toString());
        // T0007 is shipped with a return under way: no 确认收货 in the list
        assertEquals("[2024-03-10 09:00:00, 共1件商品, ¥359.00, 查看详情]", row(list, 14).toString());
        assertEquals("[男士商务衬衫, 尺码:定制尺码(张三)，刺绣:自定义刺绣, 量体：身高：165.0cm，体重：52.0kg, ¥309.00, ¥329.00, x 1]",
                row(list, 16).toString());
        assertEquals("[2024-03-01 09:00:00, 共3件商品, ¥727.00, ¥649.29, 删除订单, 查看详情]", row(list, 18).toString());
        assertEquals("[2024-02-20 09:00:00, 共1件商品, ¥599.00, 删除订单, 查看详情]", row(list, 21).toString());

        // The footer's waitForSignButton switches the open list to the 待收货 tab without leaving the
        // screen.
        click(list, R.id.waitForSignButton);
        assertEquals("待收货", selectedTab(list));
        expectOrders(list, "[T0003, T0007]");
    }

    @Test
    public void orderDetailFromRowShowsStatusAddressProductsPricesAndTimes() throws Exception {
        login();
        OrderListActivity list = openList(OrderListActivity.TYPE_WAIT_FOR_SIGN, "[T0003, T0007]");
        listRow(list, 1).findViewById(R.id.itemView).performClick();
        OrderDetailActivity detail = loaded(follow(OrderDetailActivity.class));
        assertEquals("[订单详情, 订单待收货, 付款, 制作, 发货, 完成, 收  件  人：张三    13800000000, "
                + "收货地址：浙江省宁波市海曙区中山西路100号, 男士休闲鞋, 尺码:41, ¥359.00, x1, 查看物流, 申请退款, 共1件商品, ¥359.00, "
                + "备注信息：无备注信息, 订单编号：T0003, 下单时间：2024-03-20 09:00:00, 付款时间：2024-03-20 09:05:00, "
                + "发货时间：2024-03-21 16:00:00, 联系客服, 确认收货]", screenText(detail));
        boolean[] reached = new boolean[4];
        int[] points = {R.id.point1, R.id.point2, R.id.point3, R.id.point4};
        for (int i = 0; i < 4; i++) {
            // point1 to point4 sit under 付款, 制作, 发货 and 完成, and a reached step is marked by the
            // selected state.
            reached[i] = detail.findViewById(points[i]).isSelected();
        }
        assertEquals("[true, true, true, false]", Arrays.toString(reached));

        click(detail, R.id.customerServiceButton);
        assertEquals(CustomerServiceActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void listFooterClosesConfirmsAndDeletesOrders() throws Exception {
        login();
        OrderListActivity list = openList(OrderListActivity.TYPE_ALL, "[T0001, T0006, T0002, T0003, T0007, T0004, T0005]");
        confirm(listRow(list, 2).findViewById(R.id.leftButton), "确认关闭订单T0001吗？", "订单已关闭");
        assertEquals("[订单编号：T0001, 已关闭]", row(list, 0).toString());
        assertEquals("[2024-04-01 09:00:00, 共1件商品, ¥199.00, ¥189.05, 删除订单, 查看详情]", row(list, 2).toString());
        assertEquals(25, serverOrder("1").getStatus());
        assertTrue(serverOrder("1").getCloseTime().length() > 0);

        // Row 11 is T0003's footer, and its right button is 确认收货.
        confirm(listRow(list, 11).findViewById(R.id.rightButton), "您确定已经收到了订单物品了吗？", "确认收货成功");
        assertEquals("[订单编号：T0003, 已完成]", row(list, 9).toString());
        assertEquals("[2024-03-20 09:00:00, 共1件商品, ¥359.00, 删除订单, 查看详情]", row(list, 11).toString());
        assertEquals(20, serverOrder("3").getStatus());

        // After closing, T0001's left footer button is 删除订单, so the same position now deletes.
        confirm(listRow(list, 2).findViewById(R.id.leftButton), "确认删除订单T0001吗？", "订单删除成功");
        assertEquals("[T0006, T0002, T0003, T0007, T0004, T0005]", tradeNos(list).toString());
        assertNull(serverOrder("1"));
    }

    @Test
    public void detailBarClosesDeletesAndConfirmsOrders() throws Exception {
        login();
        OrderDetailActivity detail = openOrder("1");
        assertEquals("请在2小时内完成付款，逾期订单将关闭", text(detail, R.id.statusTextView));
        confirm(detail.findViewById(R.id.leftButton), "确认关闭订单T0001吗？", "订单已关闭");
        assertEquals("订单已关闭", text(detail, R.id.statusTextView));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.leftButton).getVisibility());
        assertEquals("删除订单", text(detail, R.id.rightButton));
        assertEquals(25, serverOrder("1").getStatus());
        confirm(detail.findViewById(R.id.rightButton), "确认删除订单T0001吗？", "订单删除成功");
        assertTrue(detail.isFinishing());
        assertNull(serverOrder("1"));

        detail = openOrder("3");
        confirm(detail.findViewById(R.id.rightButton), "您确定已经收到了订单物品了吗？", "确认收货成功");
        assertEquals("订单已完成", text(detail, R.id.statusTextView));
        assertEquals("删除订单", text(detail, R.id.rightButton));
        assertEquals(20, serverOrder("3").getStatus());
    }

    @Test
    public void payNowFromListStartsPaymentAndOrderStaysUnpaid() throws Exception {
        login();
        OrderListActivity list = openList(OrderListActivity.TYPE_WAIT_FOR_PAY, "[T0001]");
        tap(listRow(list, 2).findViewById(R.id.rightButton));
        AlertDialog sheet = (AlertDialog) latestDialog();
        assertEquals("[支付宝支付, 微信支付]", Arrays.toString(shadowOf(sheet).getItems()));
        shadowOf(sheet).clickOnItem(1);
        assertEquals("开始结算", latestToast());
        waitFor("the pay SDK's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The sheet can still be the latest dialog, so the wait needs a different, showing
                // dialog.
                return latestDialog() != null && latestDialog() != sheet && latestDialog().isShowing();
            }
        });
        assertEquals("微信客户端未安装", shadowOf((AlertDialog) latestDialog()).getMessage().toString());
        assertEquals(0, serverOrder("1").getStatus());
    }

    @Test
    public void shippedProductShowsCarrierWaybillStateAndTracesNewestFirst() throws Exception {
        login();
        OrderDetailActivity detail = openOrder("3");
        listRow(detail, 1).findViewById(R.id.expressButton).performClick();
        final ExpressActivity express = follow(ExpressActivity.class);
        waitFor("the traces", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The status text reads 加载中… until the traces have arrived, so its change marks
                // the end of loading.
                return !"加载中…".equals(text(express, R.id.statusTextView));
            }
        });
        assertEquals("[物流信息, 在途中, 承运公司：顺丰速运, 快递单号：SF1000000001, 快件已到达 杭州转运中心, 2024-03-22 02:10:00, "
                + "宁波市海曙区 已揽收, 2024-03-21 16:30:00]", screenText(express));
    }

    /**
     * Opens the list on the tab given by the type extra. It returns only after exactly the given
     * orders are displayed.
     */
    private OrderListActivity openList(int type, String orders) throws Exception {
        Intent intent = new Intent(app, OrderListActivity.class);
        intent.putExtra("type", type);
        OrderListActivity list = launch(OrderListActivity.class, intent);
        expectOrders(list, orders);
        return list;
    }

    /**
     * Compares the whole printed list, so both the set of orders and their order must match before
     * the wait ends.
     */
    private static void expectOrders(final Activity list, final String orders) throws Exception {
        waitFor("orders " + orders, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orders.equals(tradeNos(list).toString());
            }
        });
    }

    /** Clicks a button that asks first, checks the question, accepts and waits for the success toast. */
    private static void confirm(View button, String question, String toast) throws Exception {
        // Expects the tap to make the question the latest dialog, because its message is read from
        // latestDialog.
        tap(button);
        assertEquals(question, shadowOf((AlertDialog) latestDialog()).getMessage().toString());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitToast(toast);
    }

    private static List<String> row(Activity activity, int position) {
        return texts(listRow(activity, position));
    }

    /**
     * Scans every adapter position and keeps the header texts that start with 订单编号：. substring(5)
     * drops that five-character prefix, so 订单编号：T0003 gives T0003.
     */
    private static List<String> tradeNos(Activity activity) {
        ListView listView = activity.findViewById(R.id.listView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            for (String text : row(activity, i)) {
                if (text.startsWith("订单编号：")) {
                    out.add(text.substring(5));
                }
            }
        }
        return out;
    }

    /**
     * Joins the first text of every selected tab child. No selection gives an empty string, and
     * two selections would run together and fail the equality checks.
     */
    private static String selectedTab(Activity activity) {
        ViewGroup tabs = activity.findViewById(R.id.tabHeaderView);
        String out = "";
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).isSelected()) {
                out += texts(tabs.getChildAt(i)).get(0);
            }
        }
        return out;
    }
}
