/*
 * Renders refund log entries as list rows in the reverse of their stored order, styling each row's
 * title by entry type and building the body text from the entry's message fields. onBindViewHolder
 * picks the title, colors and content from the RefundLog, then setupApplyPhotos shows up to three
 * photo thumbnails on application entries. The four title background colors are resolved once from
 * resources in the constructor.
 */
package cn.com.galvetix.zzsj.sections.order.refund;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.widget.MyImageView;

import java.util.List;

import org.cc.android.widget.adapter.AdapterViewHolder;
import org.cc.android.widget.adapter.BeanAdapter;

public class RefundLogAdapter extends BeanAdapter<RefundLog> {
    private final int applyColor;
    private final int refuseColor;
    private final int ongoingColor;
    private final int finishColor;

    /**
     * Colors are looked up once here, so binding a row does no resource lookups.
     */
    public RefundLogAdapter(Context context) {
        super(context);
        applyColor = context.getResources().getColor(R.color.refundLogTitle);
        refuseColor = context.getResources().getColor(R.color.red);
        ongoingColor = context.getResources().getColor(R.color.theme);
        finishColor = context.getResources().getColor(R.color.orange);
    }

    @Override
    public RefundLog getItem(int position) {
        // Maps positions in reverse: with 3 items, position 0 returns stored index 2 and position
        // 2 returns index 0. Every lookup through getItem, including the one in onBindViewHolder,
        // sees this order.
        return super.getItem(getCount() - 1 - position);
    }

    @Override
    protected void onBindViewHolder(AdapterViewHolder holder, int position) {
        RefundLog item = getItem(position);
        holder.text(R.id.dateTextView, item.getCreateTime());
        TextView titleView = holder.$(R.id.titleTextView);
        TextView contentView = holder.$(R.id.contentTextView);
        // Reset to white on each bind so a recycled row that was styled as an application entry
        // doesn't keep black text; only the application case overrides it.
        titleView.setTextColor(0xFFFFFFFF);

        String title = item.getMessageTitle();
        String content = item.getMessageContent();
        // title and content start as the entry's own message fields; only the application and
        // failure cases rewrite them.
        switch (item.getType()) {
            case RefundLog.TYPE_APPLIED:
                titleView.setTextColor(0xFF000000);
                titleView.setBackgroundColor(applyColor);
                title = "买家申请" + item.getServiceString();
                // For application entries the message title field holds the refund reason, so the
                // reason moves into the body and the header becomes a generated label. A return
                // shows reason, quantity, amount and note lines; a plain refund skips the quantity
                // line.
                content = "退款原因：" + item.getMessageTitle();
                if (item.isReturnGoods()) content += "\n退货数量：" + item.getMessageNum();
                content += "\n退款金额：" + item.getMessagePrice();
                content += "\n附加说明：" + item.getMessageContent();
                break;

            case RefundLog.TYPE_REVOKE:
            case RefundLog.TYPE_FAILED:
                // Revoke and failure share the red background, but only failure replaces the
                // content with the seller-refusal text; revoke keeps its own message.
                if (item.getType() == RefundLog.TYPE_FAILED)
                    content = "卖家拒绝了" + item.getServiceString() + "申请\n原因：" + item.getMessageContent();
                titleView.setBackgroundColor(refuseColor);
                break;

            case RefundLog.TYPE_AGREE:
                titleView.setBackgroundColor(ongoingColor);
                break;

            case RefundLog.TYPE_SUCCEED:
                titleView.setBackgroundColor(finishColor);
                break;
        }

        titleView.setText(title);
        contentView.setText(content);

        setupApplyPhotos(holder, item);
    }

    private void setupApplyPhotos(AdapterViewHolder holder, RefundLog item) {
        View imageLayout = holder.$(R.id.imageLayout);
        List<String> photos = item.getPhotos();

        // Photos appear only on application entries with at least one photo; in every other case
        // the whole image layout is gone.
        if (item.getType() == RefundLog.TYPE_APPLIED && photos.size() >= 1) {
            imageLayout.setVisibility(View.VISIBLE);

            MyImageView[] imageViews = {
                    holder.$(R.id.imageView0),
                    holder.$(R.id.imageView1),
                    holder.$(R.id.imageView2),
            };

            for (int i = 0; i < imageViews.length; i++) {
                // With two photos, views 0 and 1 show them and view 2 is made invisible, so it
                // still takes its space in the row; photos after the third are not shown.
                if (i >= photos.size()) {
                    imageViews[i].setVisibility(View.INVISIBLE);
                } else {
                    imageViews[i].setVisibility(View.VISIBLE);
                    imageViews[i].setImageWithThumbFileId(photos.get(i), R.mipmap.pic_default_product);
                }
            }
        } else {
            imageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_refund_log;
    }
}
