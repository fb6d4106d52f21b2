/*
 * Carries out the user actions on one order shown by an OrderView: close, delete, confirm receipt
 * and pay. Each action first asks the user to confirm through a dialog, or a two-item sheet for
 * payment. Only the confirm click sends the matching API request, passing this presenter along
 * with the success callback. On success the shared Order is updated locally where needed and the
 * view is told through its matching onOrder… method.
 */
package cn.com.galvetix.zzsj.sections.order.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.mvp.BasePresenter;
import cn.com.galvetix.zzsj.sections.order.base.CloseOrderApi;
import cn.com.galvetix.zzsj.sections.order.base.DeleteOrderApi;
import cn.com.galvetix.zzsj.sections.order.base.Order;
import cn.com.galvetix.zzsj.sections.order.base.OrderView;
import cn.com.galvetix.zzsj.sections.order.base.SignOrderApi;
import cn.com.galvetix.zzsj.sections.settle.PayManager;
import cn.com.galvetix.zzsj.sections.settle.PayMethod;

import org.cc.android.util.DialogUtils;

public class OrderPresenter extends BasePresenter {

    /**
     * The caller's own instance; status changes made here change the object the caller holds.
     */
    private Order order;
    private OrderView view;

    public OrderPresenter(OrderView view, Order order) {
        super(view);

        this.view = view;
        this.order = order;
    }

    /**
     * 手动关闭订单
     */
    public void closeWithContext(Context context) {
        String msg = "确认关闭订单" + order.getTradeNo() + "吗？";
        DialogUtils.alert(context, msg, "关闭订单", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CloseOrderApi closeOrderApi = new CloseOrderApi();
                // Close and sign identify the order by trade number, while delete uses the order
                // id.
                closeOrderApi.setRequestParams(order.getTradeNo());
                closeOrderApi.invoke(new HttpApi.OnApiSuccessCallback() {
                    @Override
                    public void onHttpApiRequestSuccess(HttpApi api) {
                        view.toastMessage("订单已关闭");
                        // 25: 已关闭
                        order.setStatus(Order.ORDER_STATUS_CLOSED);
                        view.onOrderClosed(order);
                    }
                }, OrderPresenter.this);
            }
        });
    }

    /**
     * 删除订单
     */
    public void deleteWithContext(Context context) {
        String msg = "确认删除订单" + order.getTradeNo() + "吗？";
        DialogUtils.alert(context, msg, "删除订单", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeleteOrderApi deleteOrderApi = new DeleteOrderApi();
                deleteOrderApi.setRequestParams(order.getId());
                deleteOrderApi.invoke(new HttpApi.OnApiSuccessCallback() {
                    @Override
                    public void onHttpApiRequestSuccess(HttpApi api) {
                        view.toastMessage("订单删除成功");
                        // No status is changed here; what happens to the deleted order is left to
                        // the view.
                        view.onOrderDeleted(order);
                    }
                }, OrderPresenter.this);
            }
        });
    }

    /**
     * 确定收货
     */
    public void signWithContext(Context context) {
        String msg = "您确定已经收到了订单物品了吗？";
        DialogUtils.alert(context, msg, "确认收货", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SignOrderApi signOrderApi = new SignOrderApi();
                signOrderApi.setRequestParams(order.getTradeNo());
                signOrderApi.invoke(new HttpApi.OnApiSuccessCallback() {
                    @Override
                    public void onHttpApiRequestSuccess(HttpApi api) {
                        view.toastMessage("确认收货成功");
                        // 20: 已收货
                        order.setStatus(Order.ORDER_STATUS_FINISHED);
                        view.onOrderSigned(order);
                    }
                }, OrderPresenter.this);
            }
        });
    }

    /**
     * 支付订单
     */
    public void payWithActivity(Activity activity) {
        DialogUtils.sheet(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PayManager manager = new PayManager(activity, view);
                // which is the index of the chosen sheet item. Index 0 matches the first label,
                // Alipay; any other index becomes Wechat.
                PayMethod method = which == 0 ? PayMethod.Alipay : PayMethod.Wechat;
                manager.startPay(order.getTradeNo(), method, new PayManager.PayOKCallback() {
                    @Override
                    public void onTradePayOk(String tradeNo) {
                        // The order's status is not changed here; the view is only told that
                        // payment completed.
                        view.onOrderPayFinished(order);
                    }
                });
            }
        }, "支付宝支付", "微信支付");
    }

}
