/*
 * Fetches one product's details with a GET to product/ plus its id, turning the JSON response into
 * a Product through parseForDetail.
 */
package cn.com.galvetix.zzsj.sections.product;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

import org.json.JSONObject;

public class ProductApi extends HttpApi<Product> {

    public ProductApi(String productId) {
        super("product/" + productId, HttpMethod.GET);
    }

    @Override
    protected Product parseResult(String result) throws Exception {
        JSONObject json = new JSONObject(result);
        return Product.parseForDetail(json);
    }
}
