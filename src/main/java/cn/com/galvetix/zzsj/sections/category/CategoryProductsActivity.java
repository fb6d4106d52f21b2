/*
 * Product list screen for one category: open() puts a Category into the launching intent, and
 * makeProductPresenter reads it back, titles the screen with its name and builds a ProductListApi
 * limited to its id.
 */
package cn.com.galvetix.zzsj.sections.category;

import android.content.Context;
import android.content.Intent;

import cn.com.galvetix.zzsj.sections.product.ProductListApi;
import cn.com.galvetix.zzsj.sections.product.ProductsActivity;
import cn.com.galvetix.zzsj.sections.product.ProductsPresenter;

public class CategoryProductsActivity extends ProductsActivity {
    private static final String EXTRA_CATEGORY = "category";

    private Category category;

    public static void open(Context context, Category category) {
        Intent intent = new Intent(context, CategoryProductsActivity.class);
        intent.putExtra(EXTRA_CATEGORY, category);
        context.startActivity(intent);
    }

    public static void open(Context context, String categoryId) {
        // Builds a Category from the id alone, then takes the same path as the other open().
        Category category = Category.createById(categoryId);
        open(context, category);
    }

    @Override
    protected ProductsPresenter makeProductPresenter() {
        // Requires the activity to be launched through open(), which puts the category extra into
        // the intent.
        category = (Category) getIntent().getSerializableExtra(EXTRA_CATEGORY);
        navigationBar.setTitle(category.getName());

        ProductListApi productListApi = new ProductListApi();
        productListApi.setParamCategoryId(category.getId());
        return new ProductsPresenter(this, productListApi);
    }
}
