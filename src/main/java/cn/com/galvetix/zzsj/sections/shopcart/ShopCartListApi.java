/*
 * Requests the cart list from the "shopcarts" endpoint and turns each returned JSON object into a
 * Product through the cart-specific parser.
 */
package cn.com.galvetix.zzsj.sections.shopcart;

import cn.com.galvetix.zzsj.api.SkipRowsApi;
import cn.com.galvetix.zzsj.sections.product.Product;

import org.json.JSONObject;

/**
 * 获取购物车列表。
 */
public class ShopCartListApi extends SkipRowsApi<Product> {

    public ShopCartListApi() {
        super("shopcarts");
    }

    @Override
    protected Product parseModel(JSONObject jsonObject) {
        return Product.parseFromCart(jsonObject);
    }
}
