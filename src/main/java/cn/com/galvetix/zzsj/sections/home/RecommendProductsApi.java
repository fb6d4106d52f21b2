/*
 * Pages through the products of one recommendation: the path is built from the recommendation id,
 * and each JSON row is mapped with Product.parse.
 */
package cn.com.galvetix.zzsj.sections.home;

import cn.com.galvetix.zzsj.api.SkipRowsApi;
import cn.com.galvetix.zzsj.sections.product.Product;

import org.json.JSONObject;

public class RecommendProductsApi extends SkipRowsApi<Product> {

    public RecommendProductsApi(String id) {
        super("recommend/" + id);
    }

    @Override
    protected Product parseModel(JSONObject json) {
        return Product.parse(json);
    }
}
