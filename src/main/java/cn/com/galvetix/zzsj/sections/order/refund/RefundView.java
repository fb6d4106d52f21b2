/*
 * Callbacks the refund presenter uses to set up the form and report a created refund; the hidden
 * flags hide a section, and the price view takes an enable flag instead.
 */
package cn.com.galvetix.zzsj.sections.order.refund;

import cn.com.galvetix.zzsj.mvp.IToastView;
import cn.com.galvetix.zzsj.sections.order.base.OrderProduct;

public interface RefundView extends IToastView {
    void onRefundSuccess(String refundLogId, OrderProduct product);

    void setupServiceView(boolean hidden, String title);

    void setupNumberView(boolean hidden, String number, String numberHint);

    void setupPriceView(boolean enable, String price, String priceHint);

    void setupPhotoView(boolean hidden);
}
