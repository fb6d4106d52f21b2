/*
 * Removes cart entries with a DELETE to shopcart, listing each product's shop cart id under an
 * indexed ids key; the reply is ignored.
 */
package cn.com.galvetix.zzsj.sections.shopcart;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;
import cn.com.galvetix.zzsj.sections.product.Product;

import java.util.List;

public class ShopCartDeleteApi extends HttpApi {

    public ShopCartDeleteApi() {
        super("shopcart", HttpMethod.DELETE);
    }

    public void setRequestParams(List<Product> products) {
        // Indices follow list position, so two products give ids[0] and ids[1], and an empty list
        // sends no ids.
        for (int i = 0; i < products.size(); i++) {
            paramMap.put("ids[" + i + "]", products.get(i).getShopCartId());
        }
    }

    @Override
    protected Object parseResult(String result) throws Exception {
        return null;
    }
}
