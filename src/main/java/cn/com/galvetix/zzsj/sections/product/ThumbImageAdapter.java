/*
 * Pager adapter that creates one full-size MyImageView per file id when the pager asks for a page
 * and removes it again when the page is destroyed. Each view is also the key the adapter returns
 * for its page.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.widget.MyImageView;

import java.util.List;

/**
 * Pager adapter showing one product image per thumbnail file id.
 */
public class ThumbImageAdapter extends PagerAdapter {

    private Context context;
    /**
     * Held, not copied, so changes to the caller's list affect getCount; the pager expects
     * notifyDataSetChanged after such changes.
     */
    private List<String> thumbFileIds;

    public ThumbImageAdapter(Context context, List<String> thumbFileIds) {
        super();
        this.context = context;
        this.thumbFileIds = thumbFileIds;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages.
        return thumbFileIds.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MyImageView imageView = new MyImageView(context);
        // Passes the file id at this position together with R.mipmap.pic_default_750_750 to the
        // image view.
        imageView.setImageWithThumbFileId(thumbFileIds.get(position), R.mipmap.pic_default_750_750);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The view itself is the page key, which isViewFromObject compares by identity and
        // destroyItem removes.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast always holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
