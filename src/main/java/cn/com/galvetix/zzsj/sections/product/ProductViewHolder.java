/*
 * Shows one product cell with its name, original price and thumbnail, and opens the product on
 * tap. Home cells use the square thumbnail and a 300×300 placeholder; other cells use the small
 * one. A custom-made product is fetched again by id and opened in the 3D detail screen only when
 * that request succeeds. Any other product opens the regular detail screen with the cell's own
 * object. setupViewHolder must run before a tap, since the click reads product.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.widget.MyImageView;

public class ProductViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.imageView)
    MyImageView imageView;

    @BindView(R.id.titleTextView)
    TextView titleTextView;

    @BindView(R.id.priceTextView)
    TextView priceTextView;

    private Product product;

    public ProductViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void setupViewHolder(Product product, boolean isHome) {
        this.product = product;

        titleTextView.setText(product.getName());

        priceTextView.setText(product.getOriginalPriceString());

        if (isHome) {
            imageView.setImageWithThumbFileId(product.getThumbSquareFileId(), R.mipmap.pic_default_300_300);
        } else {
            imageView.setImageWithThumbFileId(product.getThumbSmallFileId(), R.mipmap.pic_default_product);
        }
    }

    @OnClick(R.id.productCellView)
    public void onProductCellClick() {
        if (product.isCustomMade()) {
            // 定制产品
            ProductApi productApi = new ProductApi(product.getId());
            productApi.invoke(new HttpApi.OnApiSuccessCallback() {
                @Override
                public void onHttpApiRequestSuccess(HttpApi api) {
                    // Passes the freshly fetched result, not the cell's product.
                    ProductDetailActivity3D.open(imageView.getContext(), (Product) api.getLastResult());
                }
            }, null);
        } else {
            // 普通产品
            ProductDetailActivity.open(itemView.getContext(), product);
        }
    }

}
