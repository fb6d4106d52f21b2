/*
 * Builds the category screen as a two-section list. Section 0 holds a header and one row that
 * contains a view for every brand; section 1 holds one row per category plus a footer.
 * getItemViewType maps each position, through its index path, to one of four view types,
 * onCreateViewHolder sizes the row from the screen width, and onBindViewHolder fills it. Brand
 * rows use BrandViewHolder, and header, category and footer rows share CategoryViewHolder. A click
 * on a brand or category opens its product list, and a click on the header opens the store list.
 */
package cn.com.galvetix.zzsj.sections.category;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.sections.store.StoreListActivity;
import cn.com.galvetix.zzsj.widget.MyImageView;

import java.util.List;

import org.cc.android.util.DisplayUtils;
import org.cc.android.widget.adapter.IndexPath;
import org.cc.android.widget.adapter.RecyclerSectionAdapter;

public class CategoryAdapter extends RecyclerSectionAdapter {
    static final int VIEW_TYPE_HEADER = 0;
    static final int VIEW_TYPE_BRAND = 1;
    static final int VIEW_TYPE_CATEGORY = 2;
    static final int VIEW_TYPE_FOOTER = 3;

    /**
     * Holds the single brand row; its child views are rebuilt from the brand list on every bind.
     */
    class BrandViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout brandLayout;

        public BrandViewHolder(View itemView) {
            super(itemView);
            brandLayout = (LinearLayout) itemView.findViewById(R.id.brandLayout);
        }

        public void setupViewHolder() {
            // Removing the old views first keeps a recycled row from collecting duplicate brands.
            brandLayout.removeAllViews();

            int brandWidth;
            // Example: at 3 px per dp on a 1080 px screen, size is 3 and brandWidth is (1080 - 9)
            // / 2 = 535, or 505 once 10dp is taken off for more than two brands.
            int size = DisplayUtils.dp2px(context, 1);
            brandWidth = (DisplayUtils.screenWidth(context) - size * 3) / 2;

            // With more than two brands the items are made slightly narrower
            if (brands.size() > 2) {
                brandWidth -= DisplayUtils.dp2px(context, 10);
            }

            // MATCH_PARENT makes each brand fill the row's height. Each item gets a 1dp left
            // margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(brandWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(size, 0, 0, 0);
            for (int i = 0; i < brands.size(); i++) {
                inflateBrandView(i, lp);
            }
        }

        /**
         * Each brand view reuses the category item layout. The listener captures only the index
         * and looks the brand up in the list when clicked.
         */
        private View inflateBrandView(final int position, LinearLayout.LayoutParams lp) {
            View itemView = inflater.inflate(R.layout.item_category, brandLayout, false);
            brandLayout.addView(itemView, lp);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrandProductsActivity.open(context, brands.get(position));
                }
            });

            MyImageView imageView = (MyImageView) itemView.findViewById(R.id.imageView);
            imageView.setImageWithThumbFileId(brands.get(position).getThumbFileId(), R.mipmap.pic_default_750_280);
            return itemView;
        }
    }

    /**
     * Shared by header, category and footer rows; only category rows load an image, and clicks do
     * something only on category and header rows.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.imageView)
        MyImageView imageView;

        /**
         * Kept from the bind so the click handler knows which category row was tapped.
         */
        private IndexPath indexPath;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setupViewHolder(IndexPath indexPath) {
            this.indexPath = indexPath;
            switch (getItemViewType()) {
                case VIEW_TYPE_CATEGORY:
                    imageView.setImageWithThumbFileId(categories.get(indexPath.row).getThumbFileId(), R.mipmap.pic_default_750_280);
                    break;
            }
        }

        @Optional
        @OnClick(R.id.itemView)
        public void onItemViewClick() {
            switch (getItemViewType()) {
                case VIEW_TYPE_CATEGORY:
                    CategoryProductsActivity.open(context, categories.get(indexPath.row));
                    break;
                case VIEW_TYPE_HEADER:
                    context.startActivity(new Intent(context, StoreListActivity.class));
                    break;
            }
        }
    }

    private List<Brand> brands;
    private List<Category> categories;

    private Context context;
    private LayoutInflater inflater;

    /**
     * The lists are stored as given, not copied; every brand is drawn inside the single brand row.
     */
    public CategoryAdapter(Context context, List<Brand> brands, List<Category> categories) {
        this.context = context;
        this.brands = brands;
        this.categories = categories;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getSectionCount() {
        return 2;
    }

    /**
     * Section 0 always has exactly one row, the brand row, even when the brand list is empty.
     */
    @Override
    public int numberOfRowsInSection(int section) {
        if (section == 0) {
            return 1;
        } else {
            return categories.size();
        }
    }

    /**
     * Header and footer are tested before the section, so the section-0 header is not taken for
     * the brand row.
     */
    @Override
    public int getItemViewType(int position) {
        IndexPath indexPath = getIndexPath(position);
        if (indexPath.isHeader()) {
            return VIEW_TYPE_HEADER;
        } else if (indexPath.isFooter()) {
            return VIEW_TYPE_FOOTER;
        } else {
            if (indexPath.section == 0) {
                return VIEW_TYPE_BRAND;
            } else {
                return VIEW_TYPE_CATEGORY;
            }
        }
    }

    /**
     * Only section 0 shows a header, and only section 1 shows a footer.
     */
    @Override
    public boolean isSectionHeaderVisible(int section) {
        return section == 0;
    }

    @Override
    public boolean isSectionFooterVisible(int section) {
        return section == 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        int layoutWidth = RecyclerView.LayoutParams.MATCH_PARENT;
        int layoutHeight = RecyclerView.LayoutParams.WRAP_CONTENT;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                itemView = inflater.inflate(R.layout.item_category_header, parent, false);
                break;
            case VIEW_TYPE_BRAND:
                itemView = inflater.inflate(R.layout.item_category_brand, parent, false);
                // The brand row is 29% of the screen width tall: 1080 px gives 313.
                layoutHeight = (int) (DisplayUtils.screenWidth(context) * 0.29);
                break;
            case VIEW_TYPE_FOOTER:
                itemView = inflater.inflate(R.layout.widget_empty_view, parent, false);
                layoutHeight = DisplayUtils.dp2px(context, 50);
                break;
            case VIEW_TYPE_CATEGORY:
            default:
                itemView = inflater.inflate(R.layout.item_category, parent, false);
                // A category row is about half the screen width tall: 1080 / 2.02 is 534.65, cut
                // to 534.
                layoutHeight = (int) (DisplayUtils.screenWidth(context) / 2.02f);
                break;
        }
        ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(layoutWidth, layoutHeight);
        itemView.setLayoutParams(layoutParams);
        // Every type but brand, the footer included, gets a CategoryViewHolder, which matches the
        // casts in onBindViewHolder.
        return viewType == VIEW_TYPE_BRAND ? new BrandViewHolder(itemView) : new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, so it has to match the type this holder
        // was created for.
        if (getItemViewType(position) == VIEW_TYPE_BRAND) {
            BrandViewHolder vh = (BrandViewHolder) holder;
            vh.setupViewHolder();
        } else {
            CategoryViewHolder vh = (CategoryViewHolder) holder;
            vh.setupViewHolder(getIndexPath(position));
        }
    }
}
