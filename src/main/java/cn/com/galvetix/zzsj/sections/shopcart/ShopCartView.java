/*
 * Lets the presenter tell the screen that a cart fetch has succeeded.
 */
package cn.com.galvetix.zzsj.sections.shopcart;

import cn.com.galvetix.zzsj.mvp.IToastView;

public interface ShopCartView extends IToastView {

    void onShopCartRequestComplete();
}
