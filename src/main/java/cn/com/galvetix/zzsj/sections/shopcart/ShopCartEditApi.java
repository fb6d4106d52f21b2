/*
 * Updates one cart entry, addressed by its shop cart id in the path, with a new SKU number,
 * quantity and optional body size id; the reply is ignored.
 */
package cn.com.galvetix.zzsj.sections.shopcart;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;
import cn.com.galvetix.zzsj.sections.personal.body.BodySize;

public class ShopCartEditApi extends HttpApi {

    public ShopCartEditApi(String shopCartId) {
        // With id 42 the path becomes shopcart/42.
        super("shopcart/" + shopCartId, HttpMethod.PUT);
    }

    public void setRequestParams(String skuNo, int number, BodySize bodySize) {
        paramMap.put("sku_no", skuNo);
        paramMap.put("num", number);
        // The bid key is sent only when a body size is given.
        if (bodySize != null) {
            paramMap.put("bid", bodySize.getId());
        }
    }

    @Override
    protected Object parseResult(String result) throws Exception {
        return null;
    }
}
