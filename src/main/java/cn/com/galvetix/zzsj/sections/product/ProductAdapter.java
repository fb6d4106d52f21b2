/*
 * Feeds a RecyclerView with an optional banner header followed by one cell per product, using
 * RecyclerSectionAdapter's mapping from adapter positions to index paths. The header appears only
 * when setHeaderThumbFileId has supplied a non-empty file id, and getItemViewType,
 * onCreateViewHolder and onBindViewHolder then agree on header versus cell. Row heights are fixed
 * from the screen width when a holder is created.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.widget.MyImageView;

import java.util.List;

import org.cc.android.util.DisplayUtils;
import org.cc.android.util.StringUtils;
import org.cc.android.widget.adapter.IndexPath;
import org.cc.android.widget.adapter.RecyclerSectionAdapter;

public class ProductAdapter extends RecyclerSectionAdapter {

    static final int VIEW_TYPE_HEADER = 0;
    static final int VIEW_TYPE_CELL = 1;

    private LayoutInflater inflater;
    /**
     * Stored as the caller's list, so later edits to it show up once the view rebinds.
     */
    private List<Product> products;
    private String headerThumbFileId;

    public ProductAdapter(Context context, List<Product> products) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.products = products;
    }

    @Override
    public boolean isSectionHeaderVisible(int section) {
        // The section index is ignored, so every section gets the same answer.
        return StringUtils.isNotEmpty(headerThumbFileId);
    }

    @Override
    public int getItemViewType(int position) {
        IndexPath indexPath = getIndexPath(position);
        return indexPath.isHeader() ? VIEW_TYPE_HEADER : VIEW_TYPE_CELL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        int height;
        if (viewType == VIEW_TYPE_HEADER) {
            itemView = inflater.inflate(R.layout.item_products_header, parent, false);
            // The header is screen width / 2.5, e.g. 432 px on a 1080 px screen; a cell is two
            // thirds of the width plus 49 dp, e.g. 720 px plus 49 dp converted to pixels.
            height = (int) (DisplayUtils.screenWidth(inflater.getContext()) / 2.5f);
        } else {
            itemView = inflater.inflate(R.layout.item_product, parent, false);
            height = (DisplayUtils.screenWidth(inflater.getContext()) * 2 / 3) + DisplayUtils.dp2px(inflater.getContext(), 49f);
        }
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, height));
        return (viewType == VIEW_TYPE_HEADER) ? new HeaderViewHolder(itemView) : new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type; cells map the adapter
        // position to a product through the index path's row.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).setupViewHolder();
        } else {
            IndexPath indexPath = getIndexPath(position);
            ((ProductViewHolder) holder).setupViewHolder(products.get(indexPath.row), false);
        }
    }

    @Override
    public int numberOfRowsInSection(int section) {
        // Every section reports the full product count.
        return products.size();
    }

    /**
     * Triggers no refresh itself; the caller has to rebind the list for the header to appear or
     * disappear.
     */
    public void setHeaderThumbFileId(String headerThumbFileId) {
        this.headerThumbFileId = headerThumbFileId;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Loads the banner from the current headerThumbFileId, using the default picture as the
         * placeholder.
         */
        public void setupViewHolder() {
            MyImageView imageView = (MyImageView) itemView.findViewById(R.id.imageView);
            imageView.setImageWithThumbFileId(headerThumbFileId, R.mipmap.pic_default_750_280);
        }
    }
}
