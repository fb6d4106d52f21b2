/*
 * Renders each checkout row with a thumbnail, name, SKU info and quantity, plus buttons that
 * change the quantity by one. The readonly flag removes the button handlers once an order exists.
 * Each change calls notifyDataSetChanged, which redraws the rows and lets SettleActivity's
 * override recompute the total.
 */
package cn.com.galvetix.zzsj.sections.settle;

import android.content.Context;
import android.view.View;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.sections.product.Product;
import cn.com.galvetix.zzsj.sections.product.ProductPriceAdapter;
import cn.com.galvetix.zzsj.widget.MyImageView;

import org.cc.android.widget.adapter.AdapterViewHolder;

public class SettleAdapter extends ProductPriceAdapter {
    /**
     * Set once the order is created; while true, rows get no quantity handlers.
     */
    private boolean readonly;

    public SettleAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(AdapterViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Product product = getItem(position);

        MyImageView imageView = holder.$(R.id.imageView);
        imageView.setImageWithThumbFileId(product.getSelectedSKU().getThumbFileId());
        holder.text(R.id.titleTextView, product.getName());
        holder.text(R.id.skuInfoTextView, product.getSelectSKUInfo());
        holder.text(R.id.numberTextView, "x " + product.getNumber());
        // The quantity is shown twice, once as "x 3" and once as a bare "3".
        holder.text(R.id.numberTextView2, "" + product.getNumber());

        // A new clicker is made per bind for its position; in read-only mode null is passed
        // instead.
        SettleViewClicker clicker = readonly ? null : new SettleViewClicker(position);

        holder.click(R.id.addButton, clicker);
        holder.click(R.id.reduceButton, clicker);

        // Only the last row shows the bottom spacer; with 3 items, that is position 2.
        holder.$(R.id.bottomSpace).setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_settle;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
        // Redrawing the rows applies the new flag, which adds or removes their click handlers.
        notifyDataSetChanged();
    }

    class SettleViewClicker implements View.OnClickListener {
        private int position;

        public SettleViewClicker(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Any view other than addButton decrements; for example, reduce at 1 gives 0, which is
            // clamped back to 1.
            int number = getItem(position).getNumber();
            if (v.getId() == R.id.addButton) {
                number++;
            } else {
                number--;
            }
            if (number < 1) {
                number = 1;
            }
            getItem(position).setNumber(number);
            notifyDataSetChanged();
        }
    }
}
