/*
 * Event holding one OrderProduct, which is set in the constructor and read back through the
 * getter.
 */
package cn.com.galvetix.zzsj.eventbus;

import cn.com.galvetix.zzsj.sections.order.base.OrderProduct;

public class RefundExpressEvent {

  private OrderProduct product;

  public RefundExpressEvent(OrderProduct product) {
    this.product = product;
  }

  public OrderProduct getProduct() {
    return product;
  }
}
