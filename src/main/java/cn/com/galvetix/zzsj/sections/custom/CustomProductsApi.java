/*
 * Paged product request to custom/products for one category: setRequestParams sends the category
 * id as product_class_id, and parseModel turns a JSON object into a Product.
 */
package cn.com.galvetix.zzsj.sections.custom;

import cn.com.galvetix.zzsj.api.SkipRowsApi;
import cn.com.galvetix.zzsj.sections.product.Product;

import org.json.JSONObject;

public class CustomProductsApi extends SkipRowsApi<Product> {
    public CustomProductsApi() {
        super("custom/products");
    }

    public void setRequestParams(String categoryId) {
        paramMap.put("product_class_id", categoryId);
    }

    @Override
    protected Product parseModel(JSONObject json) {
        return Product.parse(json);
    }
}
