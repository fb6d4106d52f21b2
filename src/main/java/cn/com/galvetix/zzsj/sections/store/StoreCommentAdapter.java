/*
 * Renders StoreComment items as item_store_comment rows in the store detail list, showing the
 * avatar, reviewer name, raw timestamp, comment text and score.
 */
package cn.com.galvetix.zzsj.sections.store;

import android.content.Context;
import android.widget.RatingBar;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.widget.MyImageView;

import org.cc.android.widget.adapter.AdapterViewHolder;
import org.cc.android.widget.adapter.BeanAdapter;

public class StoreCommentAdapter extends BeanAdapter<StoreComment> {

    public StoreCommentAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(AdapterViewHolder holder, int position) {
        StoreComment item = getItem(position);
        MyImageView imageView = holder.$(R.id.imageView);
        // The avatar id comes from the reviewer's user id, not from a field in the comment JSON.
        imageView.setImageWithThumbFileId(item.getAvatarFileId());
        holder.text(R.id.nameTextView, item.getName());
        // The created_at string is shown exactly as received, with no date formatting.
        holder.text(R.id.dateTextView, item.getCreateTime());
        holder.text(R.id.briefTextView, item.getComment());
        RatingBar ratingBar = holder.$(R.id.ratingBar);
        ratingBar.setRating(item.getScore());
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_store_comment;
    }
}
