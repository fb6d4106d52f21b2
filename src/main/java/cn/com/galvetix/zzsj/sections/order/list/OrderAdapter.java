/*
 * Turns a list of orders into a sectioned list: each order is one section with a header, one row
 * per product, and a footer. The base section adapter asks for counts and layouts through
 * IndexPath and then calls the three bind methods. Those methods look up the order by section
 * index in the shared orders list. That list is filled by resetAll, and because getOrders returns
 * the same instance, the activity can edit it and call notifyDataSetChanged. Row and footer clicks
 * go out through clicker wrappers carrying the IndexPath, so the listener can tell which order was
 * hit.
 */
package cn.com.galvetix.zzsj.sections.order.list;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.sections.order.base.Order;
import cn.com.galvetix.zzsj.sections.order.base.OrderProduct;
import cn.com.galvetix.zzsj.sections.personal.body.BodySize;
import cn.com.galvetix.zzsj.widget.MyImageView;

import java.util.ArrayList;
import java.util.List;

import org.cc.android.widget.adapter.AdapterClickWrapper;
import org.cc.android.widget.adapter.AdapterViewHolder;
import org.cc.android.widget.adapter.BaseSectionAdapter;
import org.cc.android.widget.adapter.IndexPath;

public class OrderAdapter extends BaseSectionAdapter {

    /**
     * One entry per section; the instance is created once and never reassigned, so the list
     * returned by getOrders stays the one being displayed.
     */
    private List<Order> orders;

    public OrderAdapter(Context context) {
        super(context);
        orders = new ArrayList<>();
    }

    public List<Order> getOrders() {
        return orders;
    }

    /**
     * Clears and refills the existing list instead of replacing it, so a list handed out earlier
     * by getOrders still reflects what is shown.
     */
    public void resetAll(List<Order> orders) {
        this.orders.clear();
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    @Override
    public int getSectionCount() {
        return orders.size();
    }

    @Override
    public boolean isSectionHasHeader(int section) {
        // Headers and footers are unconditional, so an order with zero products still draws its
        // header and footer with no rows between them.
        return true;
    }

    @Override
    public boolean isSectionHasFooter(int section) {
        return true;
    }

    @Override
    public int numberOfRowsInSection(int section) {
        return orders.get(section).getProducts().size();
    }

    @Override
    public int getItemLayoutId(IndexPath indexPath) {
            // The header check comes first, then the footer check; any other index path, meaning a
            // real product row, gets the cell layout.
            return indexPath.isHeader() ? R.layout.item_order_header
                    : indexPath.isFooter() ? R.layout.item_order_footer
                    : R.layout.item_order_cell;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(View itemView, IndexPath indexPath) {
        // The strike-through is set once when a view is created rather than on every bind, because
        // the paint flags stay on the TextView as it is recycled.
        AdapterViewHolder holder = super.onCreateViewHolder(itemView, indexPath);

        int itemLayoutId = getItemLayoutId(indexPath);
        // Only cell and footer layouts get this; setFlags replaces the paint's whole flag set with
        // exactly strike-through plus anti-aliasing.
        if (itemLayoutId == R.layout.item_order_cell ||
                itemLayoutId == R.layout.item_order_footer) {
            TextView textView = holder.$(R.id.priceTextView2);
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        return holder;
    }

    @Override
    public void onBindCellViewHolder(AdapterViewHolder holder, IndexPath indexPath) {
        // The section picks the order and the row picks the product within it, matching
        // numberOfRowsInSection.
        OrderProduct orderProduct = orders.get(indexPath.section).getProducts().get(indexPath.row);
        MyImageView imageView = holder.$(R.id.imageView);
        imageView.setImageWithThumbFileId(orderProduct.getThumbFileId());
        holder.text(R.id.titleTextView, orderProduct.getName());
        holder.text(R.id.skuInfoTextView, orderProduct.getSelectedSKUInfo());
        holder.text(R.id.numberTextView, "x " + orderProduct.getNumber());

        TextView priceTextView = holder.$(R.id.priceTextView);
        TextView priceTextView2 = holder.$(R.id.priceTextView2);
        // With a discount, priceTextView2 shows the original price struck through and
        // priceTextView shows the discounted one; without one, only priceTextView shows.
        // Visibility is set in both branches because a recycled view may keep the previous row's
        // state.
        if (orderProduct.hasDiscountPrice()) {
            priceTextView2.setVisibility(View.VISIBLE);
            priceTextView2.setText(orderProduct.getPriceString());
        } else {
            priceTextView2.setVisibility(View.GONE);
        }
        priceTextView.setText(orderProduct.getDiscountPriceString());
        // The whole cell reports its own IndexPath; in the activity, a row click matches none of
        // the action labels, so it opens the order detail.
        holder.click(R.id.itemView, clicker(indexPath));

        setupBodySizeView(holder, orderProduct);

        TextView statusTextView = holder.$(R.id.statusTextView);
        if (orderProduct.hasRefundInfo()) {
            statusTextView.setVisibility(View.VISIBLE);
            statusTextView.setText(orderProduct.getRefundStatusString());
        } else {
            statusTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the line when there is no body size, and otherwise shows it with a label prefix; both
     * branches are needed for recycled views.
     */
    private void setupBodySizeView(AdapterViewHolder holder, OrderProduct orderProduct) {
        BodySize bodySize = orderProduct.getBodySize();
        TextView bodySizeTextView = holder.$(R.id.bodySizeTextView);
        if (bodySize == null) {
            bodySizeTextView.setVisibility(View.GONE);
        } else {
            bodySizeTextView.setVisibility(View.VISIBLE);
            bodySizeTextView.setText("量体：" + bodySize.getSizeString());
        }
    }

    @Override
    public void onBindHeaderViewHolder(AdapterViewHolder holder, int section) {
        Order order = orders.get(section);
        holder.text(R.id.tradeNoTextView, "订单编号：" + order.getTradeNo());
        holder.text(R.id.statusTextView, order.getStatusString());
    }

    @Override
    public void onBindFooterViewHolder(AdapterViewHolder holder, int section) {
        Order order = orders.get(section);
        // The footer builds its price text from the raw values with a currency sign, unlike cells,
        // which use the product's preformatted strings.
        holder.text(R.id.numberTextView, "共" + order.getNumber() + "件商品");

        TextView priceTextView = holder.$(R.id.priceTextView);
        TextView priceTextView2 = holder.$(R.id.priceTextView2);
        if (order.hasDiscountPrice()) {
            priceTextView2.setVisibility(View.VISIBLE);
            priceTextView2.setText("¥" + order.getPrice());
        } else {
            priceTextView2.setVisibility(View.GONE);
        }
        priceTextView.setText("¥" + order.getDiscountPrice());
        holder.text(R.id.dateTextView, order.getCreateTime());

        TextView leftButton = holder.$(R.id.leftButton);
        TextView rightButton = holder.$(R.id.rightButton);
        // Both buttons share one wrapper built for the footer position of this section, so the
        // listener resolves the order from indexPath.section and tells the buttons apart only by
        // the tag it receives.
        AdapterClickWrapper clicker = clicker(new IndexPath(section, IndexPath.ROW_INDEX_FOOTER));
        leftButton.setOnClickListener(clicker);
        rightButton.setOnClickListener(clicker);

        // Reset on every bind because a recycled footer may still show the left button; INVISIBLE
        // rather than GONE keeps its space, so the right button does not shift.
        leftButton.setVisibility(View.INVISIBLE);
        // Unpaid orders get close and pay; delivered orders get confirm receipt, or view details
        // while refunding; finished and closed orders add delete when not refunding and then fall
        // through to view details; any other status gets view details only.
        switch (order.getStatus()) {
            case Order.ORDER_STATUS_UNPAID:
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText("关闭订单");
                rightButton.setText("立即付款");
                break;
            case Order.ORDER_STATUS_DELIVERED:
                if (!order.isRefunding()) {
                    rightButton.setText("确认收货");
                } else {
                    rightButton.setText("查看详情");
                }
                break;
            case Order.ORDER_STATUS_FINISHED:
            case Order.ORDER_STATUS_CLOSED:
                if (!order.isRefunding()) {
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setText("删除订单");
                }
                // fall through
            default:
                rightButton.setText("查看详情");
                break;
        }
    }
}
