/*
 * Renders Store items as item_store rows in the store list, one row per position, showing the
 * thumbnail, name, address and rating.
 */
package cn.com.galvetix.zzsj.sections.store;

import android.content.Context;
import android.widget.RatingBar;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.widget.MyImageView;

import org.cc.android.widget.adapter.AdapterViewHolder;
import org.cc.android.widget.adapter.BeanAdapter;

public class StoreAdapter extends BeanAdapter<Store> {

    public StoreAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(AdapterViewHolder holder, int position) {
        Store item = getItem(position);
        MyImageView imageView = holder.$(R.id.imageView);
        // The image view is handed only the thumbnail file id; turning that id into an image is
        // left to MyImageView.
        imageView.setImageWithThumbFileId(item.getThumbFileId());
        holder.text(R.id.nameTextView, item.getShopName());
        holder.text(R.id.addressTextView, item.getAddress());
        RatingBar ratingBar = holder.$(R.id.ratingBar);
        // RatingBar takes a float, so the stored double score is narrowed here; a NaN score from a
        // missing JSON field passes through unchanged.
        ratingBar.setRating((float) item.getScore());
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_store;
    }
}
