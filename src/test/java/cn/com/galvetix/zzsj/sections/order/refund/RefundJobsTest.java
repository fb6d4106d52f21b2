/*
 * Drives the refund and return flows of one order product through the order detail, refund form,
 * refund progress and return waybill screens. Each test also checks the order state that
 * serverOrder then reports. Every test logs in, opens an order by id and clicks the refund button
 * of its first product row. The id decides what follows: order 3 gets a blank return form, order 2
 * a refund before delivery, order 6 a pending refund and order 7 an agreed return. The private
 * helpers find the product-row button, pick from option sheets and write a photo file the form can
 * load.
 */
package cn.com.galvetix.zzsj.sections.order.refund;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.ShopTestBase;
import cn.com.galvetix.zzsj.sections.order.detail.OrderDetailActivity;
import cn.com.galvetix.zzsj.sections.order.base.Order;
import cn.com.galvetix.zzsj.sections.order.base.OrderProduct;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 1600dp-high screen lays out every row of the long forms and lists, so that getChildAt and
 * findViewById reach rows a phone-sized screen would leave unbound.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class RefundJobsTest extends ShopTestBase {

    @Test
    public void returnWithPhotoIsSubmittedAndDetailRefreshes() throws Exception {
        login();
        // Kept final because the waitFor callbacks read this same detail after the refund screen
        // has finished, so the open detail has to refresh by itself.
        final OrderDetailActivity detail = openOrder("3");
        final TextView refundButton = productButton(detail, R.id.refundButton);
        // Before any application the button asks to apply; after a submit the same button reads
        // refund progress and opens the log list.
        assertEquals("申请退款", refundButton.getText().toString());
        refundButton.performClick();
        RefundActivity refund = follow(RefundActivity.class);
        // The form starts as refund only, which hides the item count row but still shows the photo
        // row.
        assertEquals("仅退款", text(refund, R.id.serviceTextView));
        assertEquals(View.GONE, refund.findViewById(R.id.numberLayout).getVisibility());
        assertEquals(View.VISIBLE, refund.findViewById(R.id.photoLayout).getVisibility());

        // Index 1 switches to return and refund, which shows the count row; the amount stays
        // disabled and follows the count.
        pick(refund, R.id.serviceTextView, "[仅退款, 退货退款]", 1);
        assertEquals(View.VISIBLE, refund.findViewById(R.id.numberLayout).getVisibility());
        assertFalse(refund.findViewById(R.id.priceTextView).isEnabled());
        click(refund, R.id.numberTextView);
        // Confirming the count dialog without turning it keeps 1, so the amount becomes the price
        // of one item, 359.00.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", text(refund, R.id.numberTextView));
        assertEquals("359.00", text(refund, R.id.priceTextView));
        // Index 2 is the quality-problem reason that the progress log shows later.
        pick(refund, R.id.titleTextView, "[商品少件/破损/污渍等, 外观/型号/参数描述不符合, 商品质量问题, 商家发错货, 其它原因]", 2);
        type(refund, R.id.contentTextView, "鞋底开胶");

        // Index 1 of the photo sheet picks from the album, which starts an ACTION_PICK for a
        // result; answering it with a file Uri gives the form a photo without a gallery app.
        pick(refund, R.id.photoView0, "[立即拍照, 从相册选择]", 1);
        ShadowActivity.IntentForResult gallery = shadowOf(refund).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(refund).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        // Lets the returned image be handled before the form is submitted.
        settle();

        clickText(refund, "提交");
        waitToast("提交申请成功");
        // Success finishes the form only; the detail screen underneath must change its status and
        // button on its own.
        assertTrue(refund.isFinishing());
        waitFor("the detail to refresh", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "退款/售后".equals(text(detail, R.id.statusTextView));
            }
        });
        assertEquals("退款进度", productButton(detail, R.id.refundButton).getText().toString());
        // The photo upload is awaited on the server side as its own step, because the success
        // toast can come before the photo is attached to the first refund log.
        waitFor("the photo upload", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Order order = serverOrder("3");
                return order.getProducts().get(0).getRefundLogs().get(0).getPhotos().size() == 1;
            }
        });

        // A freshly opened detail now sends the button to the progress list, where the newest log
        // is the first child.
        productButton(openOrder("3"), R.id.refundButton).performClick();
        RefundLogsActivity logs = follow(RefundLogsActivity.class);
        View log = ((ListView) logs.findViewById(R.id.listView)).getChildAt(0);
        assertEquals("买家申请退货", ((TextView) log.findViewById(R.id.titleTextView)).getText().toString());
        // The log body puts reason, return count, amount and note on separate lines, in that
        // order.
        assertEquals("退款原因：商品质量问题\n退货数量：1\n退款金额：359.00\n附加说明：鞋底开胶",
                ((TextView) log.findViewById(R.id.contentTextView)).getText().toString());
        // One photo fills the first image slot and leaves the second invisible rather than gone,
        // so the slots keep their places.
        assertEquals(View.VISIBLE, log.findViewById(R.id.imageView0).getVisibility());
        assertEquals(View.INVISIBLE, log.findViewById(R.id.imageView1).getVisibility());
    }

    @Test
    public void refundBeforeDeliveryAsksOnlyTheReason() throws Exception {
        login();
        OrderDetailActivity detail = openOrder("2");
        productButton(detail, R.id.refundButton).performClick();
        RefundActivity refund = follow(RefundActivity.class);
        // Before delivery the form hides the service, count and photo rows, and the amount is
        // fixed at the full 1198.0, shown without the two-decimal format used in the return flow.
        assertEquals(View.GONE, refund.findViewById(R.id.serviceLayout).getVisibility());
        assertEquals(View.GONE, refund.findViewById(R.id.numberLayout).getVisibility());
        assertEquals(View.GONE, refund.findViewById(R.id.photoLayout).getVisibility());
        assertEquals("1198.0", text(refund, R.id.priceTextView));
        assertFalse(refund.findViewById(R.id.priceTextView).isEnabled());
        pick(refund, R.id.titleTextView, "[多拍/拍错/不想要, 信息错误重拍, 其它原因]", 0);
        clickText(refund, "提交");
        waitToast("提交申请成功");

        Order order = serverOrder("2");
        // After this submit the server reports refund status 25, while an untouched product still
        // reads 0.
        assertEquals(25, order.getProducts().get(0).getRefundStatus());
        RefundLog log = order.getProducts().get(0).getRefundLogs().get(0);
        // With no note typed, the log stores a fixed no-note message; it also records a count of 2
        // and the plain refund service, although the form never showed a count row.
        assertEquals("[多拍/拍错/不想要, 2, 1198.0, 无附加说明信息, 退款]", Arrays.asList(log.getMessageTitle(),
                log.getMessageNum(), log.getMessagePrice(), log.getMessageContent(), log.getServiceString()).toString());
    }

    @Test
    public void refundFormRefusesMissingReasonTooHighAmountAndMissingExplanation() throws Exception {
        login();
        OrderDetailActivity detail = openOrder("3");
        productButton(detail, R.id.refundButton).performClick();
        RefundActivity refund = follow(RefundActivity.class);
        // The reason is checked before the amount, so even a valid amount is met with the
        // choose-a-reason prompt.
        type(refund, R.id.priceTextView, "100");
        clickText(refund, "提交");
        assertEquals("请选择退款原因", latestToast());

        // A null item list skips the sheet check; index 4 is the last reason in the list, the one
        // for other reasons.
        pick(refund, R.id.titleTextView, null, 4);
        // The amount field keeps at most two decimals, so 359.015 is cut to 359.01 as it is typed,
        // and 359.01 is still above the 359.0 cap.
        type(refund, R.id.priceTextView, "359.015");
        assertEquals("359.01", text(refund, R.id.priceTextView));
        clickText(refund, "提交");
        assertEquals("金额不得大于359.0", latestToast());

        // With a reason and a valid amount, the missing explanation is the last check; nothing
        // reached the server, as the status of 0 shows.
        type(refund, R.id.priceTextView, "100");
        clickText(refund, "提交");
        assertEquals("请输入退款说明", latestToast());
        assertFalse(refund.isFinishing());
        assertEquals(0, serverOrder("3").getProducts().get(0).getRefundStatus());
    }

    @Test
    public void refundProgressShowsLogsNewestFirstAndRevokes() throws Exception {
        login();
        final OrderDetailActivity detail = openOrder("6");
        productButton(detail, R.id.refundButton).performClick();
        RefundLogsActivity logs = follow(RefundLogsActivity.class);
        // The single pending application is listed as title, time, heading and body, followed by
        // the bottom button that offers to revoke it.
        assertEquals("[退款进度, 2024-03-31 10:00:00, 买家申请退款, 退款原因：不想要了\n退款金额：198.55\n附加说明：无, 撤销退款申请]",
                screenText(logs));

        // Revoking asks for confirmation first and only acts on the positive button.
        click(logs, R.id.bottomButton);
        assertEquals("确定要撤销本次退款申请吗？", shadowOf((AlertDialog) latestDialog()).getMessage().toString());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitToast("您已成功撤销退款申请");
        assertTrue(logs.isFinishing());
        // The still-open detail falls back to the waiting-for-delivery status once the revoke is
        // done.
        waitFor("the detail to refresh", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "订单待发货".equals(text(detail, R.id.statusTextView));
            }
        });

        productButton(detail, R.id.refundButton).performClick();
        logs = follow(RefundLogsActivity.class);
        // Each log adds its time, heading and body in turn, so index 1 is the heading of the
        // newest log (the revoke) and index 4 is the heading of the older application.
        List<String> shown = texts(logs.findViewById(R.id.listView));
        assertEquals("买家撤销申请", shown.get(1));
        assertEquals("买家申请退款", shown.get(4));
        // After a revoke the bottom button offers a new application instead.
        assertEquals("重新申请退款", text(logs, R.id.bottomButton));
    }

    @Test
    public void agreedReturnTakesTheReturnWaybill() throws Exception {
        login();
        final OrderDetailActivity detail = openOrder("7");
        productButton(detail, R.id.refundButton).performClick();
        RefundLogsActivity logs = follow(RefundLogsActivity.class);
        click(logs, R.id.logisticButton);
        RefundExpressActivity express = follow(RefundExpressActivity.class);
        type(express, R.id.shipperNameTextView, "顺丰速运");
        clickText(express, "提交");
        // A courier company alone is refused; the waybill number is required as well.
        assertEquals("请填写快递单号", latestToast());
        type(express, R.id.logisticCodeTextView, "SF2000000007");
        clickText(express, "提交");
        waitToast("提交物流信息成功");
        assertTrue(express.isFinishing());

        // the progress screen and the refreshed detail both hand on the entered waybill, read-only
        click(logs, R.id.logisticButton);
        assertWaybillShown(follow(RefundExpressActivity.class));
        // Position 1 holds the first product here as well, the same row productButton uses.
        final ListView products = detail.findViewById(R.id.listView);
        waitFor("the detail to refresh", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the refreshed detail model carries the waybill, so reopening
                // progress from the detail can show it.
                return "SF2000000007".equals(((OrderProduct) products.getItemAtPosition(1)).getRefundLogistic());
            }
        });
        productButton(detail, R.id.refundButton).performClick();
        click(follow(RefundLogsActivity.class), R.id.logisticButton);
        assertWaybillShown(follow(RefundExpressActivity.class));
    }

    /**
     * The saved waybill comes back with company and number filled in, and the number field
     * disabled so it cannot be changed from this screen.
     */
    private static void assertWaybillShown(RefundExpressActivity express) {
        assertEquals("[退货快递单, 编辑, 物流公司, 顺丰速运, 快递单号, SF2000000007]", screenText(express));
        assertFalse(express.findViewById(R.id.logisticCodeTextView).isEnabled());
    }

    /** A button of the detail's first product row. */
    private static TextView productButton(OrderDetailActivity detail, int id) {
        // The first product row sits at list index 1, not 0.
        return (TextView) listRow(detail, 1).findViewById(id);
    }

    /** Clicks a view that opens a sheet, checks its items (unless null) and picks one. */
    private static void pick(Activity activity, int id, String items, int which) throws Exception {
        click(activity, id);
        AlertDialog sheet = (AlertDialog) latestDialog();
        if (items != null) {
            assertEquals(items, Arrays.toString(shadowOf(sheet).getItems()));
        }
        shadowOf(sheet).clickOnItem(which);
        settle();
    }

    /**
     * Writes a real 40x30 JPEG into the app cache so the Uri handed to the form can be decoded;
     * every call overwrites the same file.
     */
    private File photo() throws Exception {
        File file = new File(app.getCacheDir(), "receipt.jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }
}
