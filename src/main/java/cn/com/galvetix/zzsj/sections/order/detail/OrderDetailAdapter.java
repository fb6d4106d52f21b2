/*
 * Binds each OrderProduct of one order into a row of item_order_detail, showing the thumbnail,
 * title, SKU text, quantity, prices, a body-size line and a bottom bar with refund and express
 * buttons. Which buttons appear depends on the status of the Order given through setOrder, so
 * setOrder must be called before any row is bound. Both buttons send clicks to the wrapper
 * returned by clicker(position).
 */
package cn.com.galvetix.zzsj.sections.order.detail;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.sections.order.base.Order;
import cn.com.galvetix.zzsj.sections.order.base.OrderProduct;
import cn.com.galvetix.zzsj.sections.personal.body.BodySize;
import cn.com.galvetix.zzsj.widget.MyImageView;

import org.cc.android.util.StringUtils;
import org.cc.android.widget.adapter.AdapterClickWrapper;
import org.cc.android.widget.adapter.AdapterViewHolder;
import org.cc.android.widget.adapter.BeanAdapter;

public class OrderDetailAdapter extends BeanAdapter<OrderProduct> {

    /**
     * Read by setupBottomView on every bind; stays null until setOrder is called, and binding a
     * row before that throws a NullPointerException.
     */
    private Order order;

    public OrderDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected AdapterViewHolder onCreateViewHolder(View convertView, int viewType) {
        AdapterViewHolder holder = super.onCreateViewHolder(convertView, viewType);

        TextView textView = holder.$(R.id.priceTextView2);
        // Set once when the holder is created, so recycled rows keep it. setFlags replaces the
        // paint's flags, so anti-aliasing is passed again next to strike-through.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        return holder;
    }

    @Override
    protected void onBindViewHolder(AdapterViewHolder holder, int position) {
        OrderProduct product = getItem(position);

        MyImageView imageView = holder.$(R.id.imageView);
        imageView.setImageWithThumbFileId(product.getThumbFileId());
        holder.text(R.id.titleTextView, product.getName());
        holder.text(R.id.skuInfoTextView, product.getSelectedSKUInfo());
        holder.text(R.id.numberTextView, "x" + product.getNumber());

        // 价格、优惠信息
        TextView priceTextView = holder.$(R.id.priceTextView);
        TextView priceTextView2 = holder.$(R.id.priceTextView2);
        // With a discount, the struck-through view shows getPriceString beside the discount price.
        // Without one it is GONE and takes no space, leaving only priceTextView.
        if (product.hasDiscountPrice()) {
            priceTextView2.setVisibility(View.VISIBLE);
            priceTextView2.setText(product.getPriceString());
        } else {
            priceTextView2.setVisibility(View.GONE);
        }
        priceTextView.setText(product.getDiscountPriceString());

        // 底部View
        setupBottomView(holder, position);

        // 量体尺寸
        setupBodySizeView(holder, product);
    }

    private void setupBottomView(AdapterViewHolder holder, int position) {
        AdapterClickWrapper wrapper = clicker(position);

        TextView refundButton = holder.$(R.id.refundButton);
        // Reset on every bind because a recycled holder may still carry INVISIBLE from an earlier
        // row.
        refundButton.setVisibility(View.VISIBLE);
        OrderProduct product = getItem(position);
        // Existing refund info wins over status. Otherwise refund can be requested only while the
        // status is at least PAID and below FINISHED.
        if (product.hasRefundInfo()) {
            refundButton.setText("退款进度");
        } else if (order.getStatus() >= Order.ORDER_STATUS_PAID && order.getStatus() < Order.ORDER_STATUS_FINISHED) {
            refundButton.setText("申请退款");
        } else {
            // INVISIBLE rather than GONE, so the button keeps its space in the row.
            refundButton.setVisibility(View.INVISIBLE);
        }
        refundButton.setOnClickListener(wrapper);

        // 物流（状态 25 为已关闭）
        View expressButton = holder.$(R.id.expressButton);
        // Express button needs all three: status at least DELIVERED, status not CLOSED, and a
        // non-empty express number on this product.
        if (order.getStatus() >= Order.ORDER_STATUS_DELIVERED && order.getStatus() != Order.ORDER_STATUS_CLOSED && !StringUtils.isEmpty(product.getExpressNo())) {
            expressButton.setVisibility(View.VISIBLE);
            expressButton.setOnClickListener(wrapper);
        } else {
            expressButton.setVisibility(View.INVISIBLE);
        }

        // 整个bottomView
        View bottomView = holder.$(R.id.bottomView);
        // The whole bar is GONE only when both buttons are hidden. For example, an unpaid order
        // with no refund info and no express number shows no bar.
        if (refundButton.getVisibility() == View.VISIBLE || expressButton.getVisibility() == View.VISIBLE) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }

    private void setupBodySizeView(AdapterViewHolder holder, OrderProduct product) {
        BodySize bodySize = product.getBodySize();
        TextView bodySizeTextView = holder.$(R.id.bodySizeTextView);
        // Products without a body size hide the line, so a recycled row does not show stale text.
        if (bodySize == null) {
            bodySizeTextView.setVisibility(View.GONE);
        } else {
            bodySizeTextView.setVisibility(View.VISIBLE);
            bodySizeTextView.setText("量体：" + bodySize.getSizeString());
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_order_detail;
    }

    /**
     * Must be called before the list binds rows; the adapter only keeps the reference.
     */
    public void setOrder(Order order) {
        this.order = order;
    }
}
