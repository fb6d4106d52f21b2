/*
 * Callbacks a view receives after an order is closed, deleted, paid or signed, beyond
 * IShowErrorView.
 */
package cn.com.galvetix.zzsj.sections.order.base;

import cn.com.galvetix.zzsj.mvp.IShowErrorView;

public interface OrderView extends IShowErrorView {
    void onOrderClosed(Order order);
    void onOrderDeleted(Order order);
    void onOrderPayFinished(Order order);

    void onOrderSigned(Order order);
}
