/*
 * Fetches the cart through ShopCartListApi and keeps the result in one list that it owns. On
 * success the list is cleared and refilled and the view is notified; the presenter itself is
 * passed as the failure callback.
 */
package cn.com.galvetix.zzsj.sections.shopcart;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.mvp.BasePresenter;
import cn.com.galvetix.zzsj.sections.product.Product;

import java.util.ArrayList;
import java.util.List;

public class ShopCartPresenter extends BasePresenter {

    private ShopCartView view;
    private List<Product> products;

    public ShopCartPresenter(ShopCartView view) {
        super(view);
        this.view = view;
        this.products = new ArrayList<>();
    }

    public void requestShopCartProducts() {
        final ShopCartListApi shopCartApi = new ShopCartListApi();
        shopCartApi.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi api) {
                // getProducts returns this same list object, so its contents change in place on
                // each successful fetch.
                products.clear();
                products.addAll(shopCartApi.getLastResult());

                view.onShopCartRequestComplete();
            }
        }, this);
    }

    public List<Product> getProducts() {
        return products;
    }
}
