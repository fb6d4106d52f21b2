/*
 * Fills the price area shared by product list rows. It shows the original price, the discount
 * price, the discount text and the body size. The original price is struck through in
 * onCreateViewHolder and shown only when a discount price exists. Subclasses supply the row
 * layouts. The two price views may be absent from a layout, but discountTextView, bodySizeTextView
 * and discountLayout must exist in each. discountLayout is hidden when both texts inside it are
 * hidden.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.sections.personal.body.BodySize;

import org.cc.android.widget.adapter.AdapterViewHolder;
import org.cc.android.widget.adapter.BeanAdapter;

public abstract class ProductPriceAdapter extends BeanAdapter<Product> {

    public ProductPriceAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(AdapterViewHolder holder, int row) {
        Product product = getItem(row);

        TextView priceTextView = holder.$(R.id.priceTextView);
        TextView priceTextView2 = holder.$(R.id.priceTextView2);

        // Both price views must be present; if either is missing, neither is filled.
        if (priceTextView != null && priceTextView2 != null) {
            priceTextView.setText(product.getOriginalPriceString());
            priceTextView2.setText(product.getDiscountPriceString());
            if (product.hasDiscountPrice()) {
                priceTextView.setVisibility(View.VISIBLE);
            } else {
                priceTextView.setVisibility(View.GONE);
            }
        }

        TextView discountTextView = holder.$(R.id.discountTextView);
        if (product.hasDiscountPrice()) {
            discountTextView.setVisibility(View.VISIBLE);
            discountTextView.setText(product.getDiscountString());
        } else {
            discountTextView.setVisibility(View.GONE);
        }

        BodySize bodySize = product.getBodySize();
        TextView bodySizeTextView = holder.$(R.id.bodySizeTextView);
        if (bodySize == null) {
            bodySizeTextView.setVisibility(View.GONE);
        } else {
            bodySizeTextView.setVisibility(View.VISIBLE);
            bodySizeTextView.setText("量体：" + bodySize.getSizeString());
        }

        // Decides after both children are set: with no discount and no body size the whole layout
        // goes, otherwise it shows, even when only one line is visible.
        if (discountTextView.getVisibility() == View.GONE && bodySizeTextView.getVisibility() == View.GONE) {
            holder.$(R.id.discountLayout).setVisibility(View.GONE);
        } else {
            holder.$(R.id.discountLayout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected AdapterViewHolder onCreateViewHolder(View view, int type) {
        AdapterViewHolder holder = super.onCreateViewHolder(view, type);

        TextView priceTextView = holder.$(R.id.priceTextView);
        // Set once per holder because the paint flag stays on the view across rebinds;
        // anti-aliasing is included because setFlags replaces every flag.
        if (priceTextView != null) {
            priceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        return holder;
    }

}
