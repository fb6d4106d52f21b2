/*
 * Requests the "products" list a page of rows at a time through SkipRowsApi, with optional brand,
 * category and name filters, and parses each JSON item into a Product.
 */
package cn.com.galvetix.zzsj.sections.product;

import cn.com.galvetix.zzsj.api.SkipRowsApi;

import org.json.JSONObject;

public class ProductListApi extends SkipRowsApi<Product> {

    public ProductListApi() {
        super("products");
    }

    /**
     * Calling a setter again replaces that filter's earlier value.
     */
    public void setParamBrandId(String brandId) {
        paramMap.put("search[brand_id]", brandId);
    }

    public void setParamCategoryId(String categoryId) {
        paramMap.put("search[product_class_id]", categoryId);
    }

    public void setParamProductName(String productName) {
        paramMap.put("search[name]", productName);
    }

    @Override
    protected Product parseModel(JSONObject object) {
        return Product.parse(object);
    }
}
