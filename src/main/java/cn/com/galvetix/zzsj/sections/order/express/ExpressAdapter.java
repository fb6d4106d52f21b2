/*
 * Lists tracking entries as a vertical timeline in reverse order of the stored traces. Only the
 * top row gets the highlighted dot and theme colour, and the rest are grey.
 */
package cn.com.galvetix.zzsj.sections.order.express;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvetix.zzsj.R;

import org.cc.android.widget.adapter.AdapterViewHolder;
import org.cc.android.widget.adapter.BeanAdapter;

public class ExpressAdapter extends BeanAdapter<Express.ExpressTrace> {

    public ExpressAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(AdapterViewHolder holder, int position) {
        // 倒序显示
        Express.ExpressTrace trace = getItem(getCount() - 1 - position);

        TextView titleTextView = holder.$(R.id.titleTextView);
        titleTextView.setText(trace.getStation());
        holder.text(R.id.dateTextView, trace.getTime());

        // 圆点、线
        ImageView pointView = holder.$(R.id.pointView);
        View lineView = holder.$(R.id.lineView);
        // The chosen colour is applied to both the connecting line and the title, so the top row
        // is highlighted as a whole.
        int imageId = position == 0 ? R.drawable.ic_small_01 : R.drawable.ic_small_02;
        int colorId = position == 0 ? R.color.theme : R.color.textGray;
        pointView.setImageResource(imageId);
        int textColor = context.getResources().getColor(colorId);
        lineView.setBackgroundColor(textColor);
        titleTextView.setTextColor(textColor);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_express;
    }

}
