/*
 * Shows a full-screen paged help overlay, but only when SystemDao reports a version change for
 * this class's name key; otherwise the view is set to GONE. The pages come from imageIds through a
 * ViewPager. A dot indicator shows one dot fewer than there are pages. Reaching the last page,
 * either by settling on it or by tapping it, removes the view from its parent.
 */
package cn.com.galvetix.zzsj.sections.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.database.SystemDao;

import org.cc.android.util.DisplayUtils;
import org.cc.android.widget.PageControlView;

public class HelpView extends FrameLayout {

  /**
   * The last entry is the closing page with no dot of its own; code below uses imageIds.length - 1
   * as its index, and arriving on it dismisses the overlay.
   */
  int[] imageIds = {
      R.mipmap.pic_help_1,
      R.mipmap.pic_help_2,
      R.mipmap.pic_help_3,
      R.mipmap.pic_help_4,
      0
  };
  private ViewPager viewPager;
  private PageControlView controlView;

  private PagerAdapter adapter = new PagerAdapter() {
    @Override
    public int getCount() {
      return imageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the ImageView itself as the page key, so an identity check is
      // enough.
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      ImageView view = new ImageView(getContext());
      view.setImageResource(imageIds[position]);
      view.setScaleType(ImageView.ScaleType.CENTER_CROP);
      container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

      // Only the last page gets a click listener, so tapping it also closes the overlay.
      if (position == imageIds.length - 1) {
        view.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            removeFromSuperView();
          }
        });
      }
      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }
  };

  public HelpView(Context context) {
    super(context);
    setupView();
  }

  public HelpView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupView();
  }

  private void setupView() {
    viewPager = new ViewPager(getContext());
    SystemDao dao = new SystemDao(getContext());
    // When this check fails the view is hidden and the pager gets no adapter, but the pager and
    // the dots are still added below.
    if (dao.isVersionChangedForKey(HelpView.class.getName())) {
      setVisibility(VISIBLE);
      viewPager.setAdapter(adapter);
      viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
          // Removal waits for the idle state, so a swipe onto the last page has finished before
          // the view is detached.
          if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (viewPager.getCurrentItem() == imageIds.length - 1) {
              removeFromSuperView();
            }
          }
        }

        @Override public void onPageSelected(int position) {
          super.onPageSelected(position);
          controlView.setCurrentPage(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
          super.onPageScrolled(position, positionOffset, positionOffsetPixels);

          // With five entries the threshold is 3.5, so the dots show for positions 0 to 3 and hide
          // once the leftmost visible page is the last one.
          if (position > imageIds.length - 1.5) {
            controlView.setVisibility(GONE);
          } else {
            controlView.setVisibility(VISIBLE);
          }
        }
      });
    } else {
      setVisibility(GONE);
    }

    addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    controlView = new PageControlView(getContext());
    controlView.setPointDrawableId(R.drawable.ic_point_selector, DisplayUtils.dp2px(getContext(), 3f));
    // One dot per page except the last: four dots for five entries.
    controlView.setPageCount(imageIds.length - 1);
    controlView.setCurrentPage(0);

    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getContext(), 50f));
    params.gravity = Gravity.BOTTOM;
    addView(controlView, params);
  }

  private void removeFromSuperView() {
    // Does nothing when the view has no ViewGroup parent, for example after it has already been
    // removed.
    if (getParent() instanceof ViewGroup) {
      ViewGroup parent = (ViewGroup) getParent();
      parent.removeView(HelpView.this);
    }
  }

}
