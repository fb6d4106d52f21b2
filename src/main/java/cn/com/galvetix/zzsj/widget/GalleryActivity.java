/*
 * Shows a set of image URLs in a swipeable full-screen pager, starting on a chosen image, and
 * closes when any image is tapped. open packs the URL array and the current URL into the Intent.
 * onCreate reads them back, attaches the adapter and moves to the current URL's index. The adapter
 * builds one MyImageView per page on demand and removes it when the pager drops that page. All
 * pages share one click listener that finishes the activity.
 */
package cn.com.galvetix.zzsj.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity;

import java.util.Arrays;

/**
 * Full-screen pager of image URLs. A tap on an image closes it.
 */
public class GalleryActivity extends BaseActivity {

    /**
     * Extra keys written by open and read back in onCreate; both sides must use the same names.
     */
    private static final String EXTRA_IMAGE_URLS = "imageUrls";
    private static final String EXTRA_CURRENT_URL = "currentUrl";

    /**
     * Set in onCreate before the adapter is attached, because getCount and instantiateItem read
     * it.
     */
    private String[] imageUrls;

    /**
     * Called from the WebView's JavaScript thread, which is fine for startActivity.
     */
    public static void open(Context context, String[] imageUrls, String currentUrl) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra(EXTRA_IMAGE_URLS, imageUrls);
        intent.putExtra(EXTRA_CURRENT_URL, currentUrl);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws. An Activity context starts it in its
        // own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Read before setAdapter, because the pager asks the adapter for getCount as soon as it is
        // attached.
        imageUrls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // An unknown current URL gives -1, which the pager treats as the first page.
        viewPager.setCurrentItem(Arrays.asList(imageUrls).indexOf(getIntent().getStringExtra(EXTRA_CURRENT_URL)));
    }

    /**
     * One listener shared by every page, so tapping any image finishes the activity.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Created along with the activity object, but it reads imageUrls only when called, which is
     * after onCreate has set it.
     */
    private PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view for each page. The pager keeps only the pages near the current one and
            // hands the rest to destroyItem.
            MyImageView imageView = new MyImageView(context);
            // FIT_CENTER scales the whole image to fit inside the page and keeps its proportions,
            // instead of cropping it.
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            // The entries are full URLs, so they go straight to setImageURI rather than through
            // setImageWithThumbFileId, which would put BASE_IMAGE_URL in front.
            imageView.setImageURI(Uri.parse(imageUrls[position]));
            imageView.setOnClickListener(closeClickListener);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The view itself is the page key that isViewFromObject and destroyItem later receive.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes instantiateItem's addView for a page that has left the pager's range.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };
}
