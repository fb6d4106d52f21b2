/*
 * Lays out the home screen as a sectioned list. Section 0 is the top banner and section 1 the
 * middle banner. Each later section is one recommendation: a header row, then its products as
 * cells, with an empty footer closing the last section. The recommendation and ad lists are held
 * by reference, so whoever fills them only needs to call notifyDataSetChanged. Banners, headers
 * and the footer share one holder type that binds whichever optional views its layout has and
 * routes their taps.
 */
package cn.com.galvetix.zzsj.sections.home;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.eventbus.CustomMadeEvent;
import cn.com.galvetix.zzsj.eventbus.EventManager;
import cn.com.galvetix.zzsj.sections.ad.AD;
import cn.com.galvetix.zzsj.sections.category.Category;
import cn.com.galvetix.zzsj.sections.category.CategoryProductsActivity;
import cn.com.galvetix.zzsj.sections.product.Product;
import cn.com.galvetix.zzsj.sections.product.ProductViewHolder;
import cn.com.galvetix.zzsj.widget.MyImageView;
import cn.com.galvetix.zzsj.widget.WebViewActivity;

import java.util.List;

import org.cc.android.util.DisplayUtils;
import org.cc.android.widget.PageControlView;
import org.cc.android.widget.adapter.IndexPath;
import org.cc.android.widget.adapter.RecyclerSectionAdapter;

public class HomeAdapter extends RecyclerSectionAdapter {

    /**
     * View type codes. HomeFragment makes every type except VIEW_TYPE_CELL span the full grid
     * width.
     */
    static final int VIEW_TYPE_HEADER = 2;
    static final int VIEW_TYPE_FOOTER = 4;
    static final int VIEW_TYPE_CELL = 3;
    static final int VIEW_TYPE_TOP_BANNER = 0;
    static final int VIEW_TYPE_MID_BANNER = 1;

    private Activity activity;
    private List<Recommend> recommends;
    private List<AD> topADs;
    private List<AD> midADs;
    private LayoutInflater inflater;

    public HomeAdapter(Activity activity, List<Recommend> recommends, List<AD> topADs, List<AD> midADs) {
        super();

        this.activity = activity;
        this.recommends = recommends;
        this.topADs = topADs;
        inflater = LayoutInflater.from(activity);
        this.midADs = midADs;
    }

    @Override
    public int getSectionCount() {
        // Two banner sections are added in front of the recommendations, but only when at least
        // one recommendation exists. With 2 recommendations this gives 4 sections; with none, the
        // banners are not shown either.
        return this.recommends.size() > 0 ? (this.recommends.size() + 2) : 0;
    }

    @Override
    public int numberOfRowsInSection(int section) {
        // Each banner section has exactly one row. A recommendation section has one row per
        // product, e.g. 6 products give 6 cells.
        return section == 0 || section == 1 ? 1 : this.getRecommend(section).getProducts().size();
    }

    private Recommend getRecommend(int section) {
        return this.recommends.get(this.getRecommendIndex(section));
    }

    // Sections 0 and 1 hold the top and middle banners
    private int getRecommendIndex(int section) {
        // Gives a negative index for the banner sections, e.g. -2 for section 0, which
        // onBindViewHolder uses to skip the recommendation lookup.
        return section - 2;
    }

    @Override
    public boolean isSectionHeaderVisible(int section) {
        return section != 0 && section != 1;
    }

    @Override
    public boolean isSectionFooterVisible(int section) {
        // Only the last section gets a footer, so one footer row ends the whole list.
        return section == (this.getSectionCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        IndexPath indexPath = this.getIndexPath(position);
        // Banner sections are checked first, so their rows never report the header, footer or cell
        // types.
        if (indexPath.section == 0) {
            return VIEW_TYPE_TOP_BANNER;
        }
        if (indexPath.section == 1) {
            return VIEW_TYPE_MID_BANNER;
        }

        if (indexPath.isHeader()) {
            return VIEW_TYPE_HEADER;
        }
        if (indexPath.isFooter()) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_CELL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int resId = 0;
        int itemHeight = 0;
        switch (viewType) {
            case VIEW_TYPE_TOP_BANNER:
                resId = R.layout.item_home_top_banner;
                // The top banner is as tall as the screen is wide.
                itemHeight = DisplayUtils.screenWidth(this.activity);
                break;
            case VIEW_TYPE_MID_BANNER:
                resId = R.layout.item_home_mid_banner;
                // The middle banner keeps the height from its layout, since itemHeight stays 0 and
                // no layout params are set.
                break;
            case VIEW_TYPE_HEADER:
                resId = R.layout.item_home_header;
                // Header height is screen width / 2.5 plus 50dp. On a 1080px-wide screen that is
                // 432px plus the pixel value of 50dp.
                itemHeight = (int) (DisplayUtils.screenWidth(this.activity) / 2.5f +  DisplayUtils.dp2px(this.activity, 50));
                break;
            case VIEW_TYPE_FOOTER:
                resId = R.layout.widget_empty_view;
                itemHeight = DisplayUtils.dp2px(this.activity, 55);
                break;
            default:
                resId = R.layout.item_product_small;
                // Cells are a third of the screen width plus 45dp, e.g. 360px plus 45dp on a
                // 1080px-wide screen, matching the three-span grid.
                itemHeight = DisplayUtils.screenWidth(this.activity) / 3 + DisplayUtils.dp2px(this.activity, 45);
                break;
        }
        View view = this.inflater.inflate(resId, parent, false);
        if (itemHeight != 0) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, itemHeight);
            view.setLayoutParams(params);
        }

        // Only cells use ProductViewHolder. Banners, headers and footers all use
        // HeaderFooterHolder, whose optional bindings allow for the views their layouts lack.
        return viewType == VIEW_TYPE_CELL ? new ProductViewHolder(view) :
                new HeaderFooterHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IndexPath indexPath = this.getIndexPath(position);
        Recommend recommend = this.getRecommendIndex(indexPath.section) < 0 ? null :
                this.getRecommend(indexPath.section);
        if (holder instanceof HeaderFooterHolder) {
            HeaderFooterHolder headerFooterHolder = (HeaderFooterHolder) holder;
            // Only the top banner binds ads; the middle banner, headers and footer all go through
            // setupViewHolder with the section's recommend, which is null for the banner sections.
            if (indexPath.section == 0) {
                headerFooterHolder.setupBanner(this.topADs);
            } else {
                headerFooterHolder.setupViewHolder(recommend);
            }
            return;
        }
        // Reached only for cells, whose section is at least 2, so recommend is non-null and row
        // indexes its products.
        Product product = recommend.getProducts().get(indexPath.row);
        ((ProductViewHolder)holder).setupViewHolder(product, true);
    }


    class HeaderFooterHolder extends RecyclerView.ViewHolder {

        @Nullable
        @BindView(R.id.titleTextView) TextView titleTextView;
        @Nullable
        @BindView(R.id.imageView) MyImageView imageView;
        @Nullable
        @BindView(R.id.pageControlView) PageControlView pageControlView;
        @Nullable
        @BindView(R.id.viewPager) ViewPager viewPager;

        private BannerAdapter bannerAdapter;
        /**
         * Set by setupViewHolder and read when the header is tapped, to open that recommendation's
         * product list.
         */
        private Recommend recommend;

        public HeaderFooterHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills whichever of the title and image views the layout has, and keeps the recommend for
         * click handling.
         */
        public void setupViewHolder(Recommend recommend) {
            this.recommend = recommend;
            if (this.titleTextView != null) {
                this.titleTextView.setText(recommend.getName());
            }
            if (this.imageView != null) {
                this.imageView.setImageWithThumbFileId(recommend.getThumbFileId(),
                        R.mipmap.pic_default_750_280);
            }

        }

        public void setupBanner(List<AD> ads) {
            // The first call creates the pager adapter over the given list; later calls assume the
            // same list object was refilled and only refresh. This relies on the top-banner layout
            // providing viewPager.
            if (this.bannerAdapter == null) {
                this.bannerAdapter = new BannerAdapter(activity, ads);
                this.viewPager.setAdapter(this.bannerAdapter);
                this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        // Marks the page that is more than half on screen: at position 1 with
                        // offset 0.6 the indicator shows page 2, and at offset 0.4 it shows page
                        // 1.
                        setupCurrentPage(positionOffset >= 0.5 ? position + 1 : position);
                    }
                });

                if (this.pageControlView != null) {
                    this.pageControlView.setPointDrawableId(R.drawable.ic_point_selector,
                            DisplayUtils.dp2px(activity, 3));
                    this.setupPageCount();
                }

            } else {
                this.bannerAdapter.notifyDataSetChanged();
                this.setupPageCount();
                // After a refresh, the indicator is resynced to the pager's current page, since no
                // scroll event may follow.
                this.setupCurrentPage(this.viewPager.getCurrentItem());
            }
        }

        private void setupPageCount() {
            if (this.pageControlView != null &&
                    this.pageControlView.getChildCount() != this.bannerAdapter.getCount()) {
                this.pageControlView.setPageCount(this.bannerAdapter.getCount());
            }
        }

        private void setupCurrentPage(int currentPage) {
            if (this.pageControlView != null) {
                this.pageControlView.setCurrentPage(currentPage);
            }
        }

        @Optional
        @OnClick({R.id.manButton, R.id.womanButton, R.id.shoesButton,
                R.id.customMadeButton, R.id.homeButtonAD, R.id.homeHeaderView})
        public void onHolderButtonClick(View view) {
            switch (view.getId()) {
                case R.id.manButton:
                    CategoryProductsActivity.open(activity, Category.CATEGORY_MAN);
                    break;
                case R.id.womanButton:
                    CategoryProductsActivity.open(activity, Category.CATEGORY_WOMAN);
                    break;
                case R.id.shoesButton:
                    CategoryProductsActivity.open(activity, Category.CATEGORY_SHOE);
                    break;
                case R.id.customMadeButton:
                    EventManager.postEvent(new CustomMadeEvent());
                    break;
                case R.id.homeButtonAD:
                    // Opens the first middle ad, and does nothing while no middle ads are loaded.
                    if (midADs.size() > 0) {
                        WebViewActivity.open(activity, midADs.get(0));
                    }
                    break;
                default:
                    // Reached for homeHeaderView, which opens the products of the recommendation
                    // last bound to this holder.
                    RecommendProductsActivity.open(activity, this.recommend);
                    break;
            }
        }
    }
}
