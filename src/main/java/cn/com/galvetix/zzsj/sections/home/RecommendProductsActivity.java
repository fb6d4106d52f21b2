/*
 * Reuses the generic product list screen for a single recommendation. open packs the Recommend
 * into the intent, and makeProductPresenter reads it back to set the title, build a presenter over
 * that recommendation's products and hand it the header thumbnail.
 */
package cn.com.galvetix.zzsj.sections.home;

import android.content.Context;
import android.content.Intent;

import cn.com.galvetix.zzsj.sections.product.ProductsActivity;
import cn.com.galvetix.zzsj.sections.product.ProductsPresenter;

public class RecommendProductsActivity extends ProductsActivity {

    private static final String EXTRA_RECOMMEND = "recommend";

    public static void open(Context context, Recommend recommend) {
        Intent intent = new Intent(context, RecommendProductsActivity.class);
        intent.putExtra(EXTRA_RECOMMEND, recommend);
        context.startActivity(intent);
    }

    @Override
    protected ProductsPresenter makeProductPresenter() {
        // The activity must be started through open, because the extra is read here and used
        // without a null check.
        Recommend recommend = (Recommend) getIntent().getSerializableExtra(EXTRA_RECOMMEND);
        setTitle(recommend.getName());
        ProductsPresenter presenter = new ProductsPresenter(this, new RecommendProductsApi(recommend.getId()));
        presenter.setHeaderThumbFileId(recommend.getThumbFileId());
        return presenter;
    }
}
