/*
 * Custom-made product list for one category: open() stores the Category in the intent, and
 * makeProductPresenter reads it back, titles the screen with the name plus a fixed suffix and
 * builds a CustomProductsApi keyed by the category id.
 */
package cn.com.galvetix.zzsj.sections.custom;

import android.content.Context;
import android.content.Intent;

import cn.com.galvetix.zzsj.sections.category.Category;
import cn.com.galvetix.zzsj.sections.product.ProductsActivity;
import cn.com.galvetix.zzsj.sections.product.ProductsPresenter;

public class CustomCateProductsActivity extends ProductsActivity {
    private static final String EXTRA_CATEGORY = "category";

    private Category category;

    public static void open(Context context, Category category) {
        Intent intent = new Intent(context, CustomCateProductsActivity.class);
        intent.putExtra(EXTRA_CATEGORY, category);
        context.startActivity(intent);
    }

    @Override
    protected ProductsPresenter makeProductPresenter() {
        category = (Category) getIntent().getSerializableExtra(EXTRA_CATEGORY);
        navigationBar.setTitle(category.getName() + "定制");

        CustomProductsApi productsApi = new CustomProductsApi();
        // The id is sent as the request's product_class_id parameter.
        productsApi.setRequestParams(category.getId());
        return new ProductsPresenter(this, productsApi);
    }
}
