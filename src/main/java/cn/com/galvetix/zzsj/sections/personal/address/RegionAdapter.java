/*
 * Shows a fixed list of regions by name and highlights one selected row.
 */
package cn.com.galvetix.zzsj.sections.personal.address;

import android.content.Context;

import cn.com.galvetix.zzsj.R;

import java.util.List;

import org.cc.android.widget.adapter.AdapterViewHolder;
import org.cc.android.widget.adapter.BeanAdapter;

public class RegionAdapter extends BeanAdapter<Region> {

    public RegionAdapter(Context context, List<Region> regions) {
        super(context);
        addAll(regions);
    }

    @Override
    protected void onBindViewHolder(AdapterViewHolder holder, int position) {
        holder.text(R.id.titleTextView, getItem(position).getName());
        holder.$(R.id.itemView).setBackgroundColor(position == selected ? 0xFFC8C9CC : 0);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_region;
    }

    /**
     * -1 means no row is selected, so no position matches and every row gets colour 0, which is
     * transparent. setSelected redraws all rows, so only the new position is highlighted.
     */
    private int selected = -1;
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }
}
