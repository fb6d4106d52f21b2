/*
 * Shows the product's specs as a sectioned grid. Each Spec is a section, each of its values is a
 * row, and every section ends with a footer. getItemViewType picks the footer, "first" or normal
 * type, and onCreateViewHolder inflates a matching layout; SKUDialog also reads these types to
 * size grid spans. Holders read the spec and value from the specs list at bind time, so a changed
 * selection shows only after the list owner notifies the adapter. Clicks on enabled values go to
 * the listener from setItemViewClickListener, along with their section/row IndexPath.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;

import java.util.List;

import org.cc.android.widget.adapter.IndexPath;
import org.cc.android.widget.adapter.OnAdapterItemViewClickListener;
import org.cc.android.widget.adapter.RecyclerSectionAdapter;

// 商品规格选择
public class SKUAdapter extends RecyclerSectionAdapter {
    /**
     * VIEW_TYPE_FIRST marks rows 0, 4, 8… of a section, whose layout also holds the point view and
     * spec-name label.
     */
    public static final int VIEW_TYPE_NORMAL = 0;
    public static final int VIEW_TYPE_FIRST = 1;
    public static final int VIEW_TYPE_FOOTER = 2;

    private LayoutInflater layoutInflater;
    /**
     * Held by reference; section and row counts are read from it on every call.
     */
    private List<Spec> specs;
    private OnAdapterItemViewClickListener itemViewClickListener;

    public SKUAdapter(Context context, List<Spec> specs) {
        this.layoutInflater = LayoutInflater.from(context);
        this.specs = specs;
    }

    @Override
    public int getSectionCount() {
        return this.specs.size();
    }

    @Override
    public int numberOfRowsInSection(int section) {
        // A spec with an empty value list contributes zero rows.
        return this.specs.get(section).getValList().size();
    }

    @Override
    public int getItemViewType(int position) {
        IndexPath indexPath = this.getIndexPath(position);
        // The footer test comes first. Rows then go by index: in a section of six values, rows 0
        // and 4 are FIRST and rows 1, 2, 3 and 5 are NORMAL.
        return indexPath.isFooter() ? VIEW_TYPE_FOOTER : indexPath.row % 4 == 0 ? VIEW_TYPE_FIRST : VIEW_TYPE_NORMAL;
    }

    @Override
    public boolean isSectionFooterVisible(int section) {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        View view;
        // Footers get their own layout and a holder with no bound data. The other two types share
        // SKUViewHolder and differ only in layout.
        if (viewType == VIEW_TYPE_FOOTER) {
            view = this.layoutInflater.inflate(R.layout.item_sku_spec_footer, parent, false);
            holder = new FooterViewHolder(view);
        } else {
            if (viewType == VIEW_TYPE_FIRST) {
                view = this.layoutInflater.inflate(R.layout.item_sku_spec_0, parent, false);
            } else {
                view = this.layoutInflater.inflate(R.layout.item_sku_spec, parent, false);
            }

            holder = new SKUViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds a SKUViewHolder for every non-footer
        // type.
        if (holder.getItemViewType() != VIEW_TYPE_FOOTER) {
            SKUViewHolder realHolder = (SKUViewHolder) holder;
            realHolder.setupHolder(position);
        }
    }

    public void setItemViewClickListener(OnAdapterItemViewClickListener listener) {
        this.itemViewClickListener = listener;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    class SKUViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.titleTextView)
        TextView titleTextView;
        /**
         * Nullable because setupHolder touches pointView and titleLabel only for VIEW_TYPE_FIRST
         * holders.
         */
        @BindView(R.id.pointView)
        @Nullable
        View pointView;
        @BindView(R.id.titleLabel)
        @Nullable
        TextView titleLabel;

        public SKUViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setupHolder(int position) {
            // Converts the flat adapter position into section and row, then loads that spec and
            // value.
            IndexPath indexPath = SKUAdapter.this.getIndexPath(position);
            Spec spec = SKUAdapter.this.specs.get(indexPath.section);
            Spec.Val val = spec.getValList().get(indexPath.row);

            int type = this.getItemViewType();
            if (type == VIEW_TYPE_FIRST) {
                // Only row 0 shows the point and the spec name. INVISIBLE rather than GONE keeps
                // their space, so rows 4, 8… line up with row 0 but show no label.
                this.pointView.setVisibility(indexPath.row == 0 ? View.VISIBLE : View.INVISIBLE);
                this.titleLabel.setVisibility(this.pointView.getVisibility());
                this.titleLabel.setText(spec.getName());
            }

            this.titleTextView.setEnabled(val.isEnable());
            // Selection is an identity comparison with the spec's current selected value.
            this.titleTextView.setSelected(spec.getSelectedVal() == val);
            this.titleTextView.setText(val.getName());
        }

        @OnClick(R.id.itemView)
        public void onTitleTextViewClick(View view) {
            if (view.isEnabled()) {
                // The position is resolved at click time, so a holder that was rebound reports the
                // row it now shows; the text argument is always null.
                IndexPath indexPath = SKUAdapter.this.getIndexPath(this.getAdapterPosition());
                if (SKUAdapter.this.itemViewClickListener != null) {
                    SKUAdapter.this.itemViewClickListener.onAdapterItemViewClick(SKUAdapter.this, view, indexPath, null);
                }
            }
        }
    }
}
