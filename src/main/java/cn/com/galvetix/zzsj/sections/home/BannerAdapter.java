/*
 * Shows a list of ads as ViewPager pages, one full-size image page per ad. The ad list belongs to
 * the caller, so refilling it and calling notifyDataSetChanged redraws the banner. Each page loads
 * the ad's thumbnail. A tap opens either a product detail screen or a web view, depending on
 * whether the ad names a product.
 */
package cn.com.galvetix.zzsj.sections.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.sections.ad.AD;
import cn.com.galvetix.zzsj.sections.product.ProductDetailActivity;
import cn.com.galvetix.zzsj.widget.MyImageView;
import cn.com.galvetix.zzsj.widget.WebViewActivity;

import java.util.List;

import org.cc.android.util.StringUtils;

public class BannerAdapter extends PagerAdapter {

    private Context context;
    private List<AD> ads;
    /**
     * Number of pages still to be reported as POSITION_NONE after the last data change. It is
     * reset in notifyDataSetChanged and counted down in getItemPosition.
     */
    private int childCount = 0;

    public BannerAdapter(Context context, List<AD> ads) {
        super();
        this.context = context;
        this.ads = ads;
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is taken before the parent notifies, so the ViewPager's following
        // getItemPosition calls see the new count. With 3 ads, the next 3 calls return
        // POSITION_NONE and later calls fall back to the default.
        childCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces the existing pages to be recreated after a data change
        if (childCount > 0) {
            -- childCount;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MyImageView imageView = new MyImageView(context);
        AD ad = ads.get(position);

        imageView.setOnClickListener(new OnBannerClickListener(ad));
        imageView.setBackgroundResource(R.color.white);

        // Top-position ads and other ads use different placeholder images while the thumbnail
        // loads.
        imageView.setImageWithThumbFileId(ad.getThumbFileId(),
                ad.isTopPosition() ? R.mipmap.pic_default_750_750 : R.mipmap.pic_default_750_280);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so a plain identity
        // check finds the match.
        return view == object;
    }

    private class OnBannerClickListener implements View.OnClickListener {

        AD ad;

        public OnBannerClickListener(AD ad) {
            this.ad = ad;
        }

        @Override
        public void onClick(View v) {
            // An ad with no product id is shown in a web view instead of a product screen.
            if (StringUtils.isEmpty(ad.getProductId())) {
                WebViewActivity.open(context, ad);
            } else {
                ProductDetailActivity.open(context, ad.getProductId());
            }
        }
    }
}
