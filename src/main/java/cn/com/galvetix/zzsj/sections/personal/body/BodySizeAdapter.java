/*
 * Binds each BodySize to a row of item_body_size, showing name, height, weight, a gender marker
 * and the creation month, with a spacer shown under the last row only.
 */
package cn.com.galvetix.zzsj.sections.personal.body;

import android.content.Context;
import android.view.View;

import cn.com.galvetix.zzsj.R;

import java.util.Date;

import org.cc.android.util.DateUtils;
import org.cc.android.widget.adapter.AdapterViewHolder;
import org.cc.android.widget.adapter.BeanAdapter;

public class BodySizeAdapter extends BeanAdapter<BodySize> {

    public BodySizeAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(AdapterViewHolder holder, int position) {
        BodySize item = getItem(position);
        holder.text(R.id.nameTextView, item.getName());
        // Any xingBie other than "女", including an empty one, shows the male marker.
        if ("女".equals(item.getXingBie())) {
            holder.$(R.id.femaleView).setVisibility(View.VISIBLE);
            holder.$(R.id.maleView).setVisibility(View.GONE);
        } else {
            holder.$(R.id.femaleView).setVisibility(View.GONE);
            holder.$(R.id.maleView).setVisibility(View.VISIBLE);
        }
        holder.text(R.id.heightTextView, item.getHeight());
        holder.text(R.id.weightTextView, item.getWeight());
        // The stored "yyyy-MM-dd HH:mm:ss" time is parsed and then reformatted to year and month
        // only.
        Date createDate = DateUtils.string2Date(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
        String dateString = DateUtils.date2String(createDate, "yyyy年MM月");
        holder.text(R.id.dateTextView, dateString);
        // With five items only position 4 shows bottomSpace; rows are reused, so visibility is set
        // both ways on each bind.
        holder.$(R.id.bottomSpace).setVisibility(position != getCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_body_size;
    }
}
