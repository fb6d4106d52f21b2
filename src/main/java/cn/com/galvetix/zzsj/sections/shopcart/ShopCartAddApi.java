/*
 * Adds one product to the cart with a POST to shopcart/store. The request carries the product id,
 * the selected SKU's number, path and spec text, the chosen quantity, an optional body size id and
 * the custom logo; parseResult discards the reply.
 */
package cn.com.galvetix.zzsj.sections.shopcart;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;
import cn.com.galvetix.zzsj.sections.personal.body.BodySize;
import cn.com.galvetix.zzsj.sections.product.Product;
import cn.com.galvetix.zzsj.sections.product.SKU;

public class ShopCartAddApi extends HttpApi<Void> {

    public ShopCartAddApi() {
        super("shopcart/store", HttpMethod.POST);
    }

    /**
     * number and bodySize come from the arguments, not from the product, so they can differ from
     * what the product holds; getSelectedSKU must not return null.
     */
    public void setRequestParams(Product product, int number, BodySize bodySize) {
        paramMap.put("product_id", product.getId());

        SKU sku = product.getSelectedSKU();
        paramMap.put("sku_no", sku.getSkuNo());
        paramMap.put("sku_path", sku.getPath());
        paramMap.put("spec", product.getSelectSKUInfo());
        paramMap.put("num", number);

        // The bid key is omitted entirely when no body size is chosen.
        if (bodySize != null) {
            paramMap.put("bid", bodySize.getId());
        }

        paramMap.put("logo", product.getCustomLogo());
    }

    @Override
    protected Void parseResult(String result) throws Exception {
        return null;
    }
}
