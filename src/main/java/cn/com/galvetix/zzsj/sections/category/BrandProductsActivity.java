/*
 * Product list screen for a single brand. open passes the Brand in the intent, and
 * makeProductPresenter reads it back, puts its name in the navigation bar title and builds a
 * ProductListApi filtered by its id.
 */
package cn.com.galvetix.zzsj.sections.category;

import android.content.Context;
import android.content.Intent;

import cn.com.galvetix.zzsj.sections.product.ProductListApi;
import cn.com.galvetix.zzsj.sections.product.ProductsActivity;
import cn.com.galvetix.zzsj.sections.product.ProductsPresenter;

public class BrandProductsActivity extends ProductsActivity {
    private static final String EXTRA_BRAND = "brand";

    private Brand brand;

    public static void open(Context context, Brand brand) {
        Intent intent = new Intent(context, BrandProductsActivity.class);
        // Brand goes in as a Serializable extra and is read back under the same key in
        // makeProductPresenter.
        intent.putExtra(EXTRA_BRAND, brand);
        context.startActivity(intent);
    }

    @Override
    protected ProductsPresenter makeProductPresenter() {
        brand = (Brand) getIntent().getSerializableExtra(EXTRA_BRAND);
        navigationBar.setTitle(brand.getName());
        ProductListApi api = new ProductListApi();
        api.setParamBrandId(brand.getId());
        return new ProductsPresenter(this, api);
    }
}
