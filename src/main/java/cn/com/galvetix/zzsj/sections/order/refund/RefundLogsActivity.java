/*
 * Shows one order product's refund history with a bottom action that applies for a refund, applies
 * again, revokes one, or opens return shipping entry. open packs the product and its receipted
 * flag into the intent. onCreate reads them back, fills the adapter from the product's refund logs
 * and sets up the bottom buttons from the refund status. Revoking calls the server and posts an
 * OrderRefundEvent, which this screen also handles by closing itself. Shipping updates that arrive
 * as RefundExpressEvent are copied into the held product.
 */
package cn.com.galvetix.zzsj.sections.order.refund;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.eventbus.EventManager;
import cn.com.galvetix.zzsj.eventbus.OrderRefundEvent;
import cn.com.galvetix.zzsj.eventbus.RefundExpressEvent;
import cn.com.galvetix.zzsj.sections.order.base.OrderProduct;

import org.cc.android.util.DialogUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RefundLogsActivity extends BaseActivity {
    private static final String EXTRA_PRODUCT = "product";
    private static final String EXTRA_RECEIPTED = "receipted";
    private OrderProduct product;
    private boolean receipted;

    /**
     * receipted is passed on unchanged to the refund form when the user applies again.
     */
    public static void open(Context context, OrderProduct product, boolean receipted) {
        Intent intent = new Intent(context, RefundLogsActivity.class);
        intent.putExtra(EXTRA_PRODUCT, product);
        intent.putExtra(EXTRA_RECEIPTED, receipted);
        context.startActivity(intent);
    }

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.bottomLayout)
    View bottomLayout;
    @BindView(R.id.bottomButton)
    TextView bottomButton;
    @BindView(R.id.logisticButton)
    View logisticButton;

    private RefundLogAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_logs);
        setTitle("退款进度");
        // product is read back as a Serializable extra and later code dereferences it, so callers
        // must open this screen through open with a non-null product.
        product = (OrderProduct) getIntent().getSerializableExtra(EXTRA_PRODUCT);
        receipted = getIntent().getBooleanExtra(EXTRA_RECEIPTED, false);

        adapter = new RefundLogAdapter(context);
        listView.setAdapter(adapter);
        adapter.addAll(product.getRefundLogs());

        setupBottomButton();
    }

    private void setupBottomButton() {
        // A succeeded refund hides the whole bottom bar. Otherwise the logistics button is hidden
        // first and shown again only for an ongoing refund in the agreed status. The main button
        // revokes while a refund is ongoing and applies otherwise, with the reapply label once any
        // log exists.
        if (product.getRefundStatus() == OrderProduct.REFUND_STATUS_SUCCEED) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            logisticButton.setVisibility(View.GONE);

            if (product.isRefundOngoing()) {
                bottomButton.setText("撤销退款申请");
                if (product.getRefundStatus() == OrderProduct.REFUND_STATUS_AGREE) {
                    logisticButton.setVisibility(View.VISIBLE);
                }
            } else {
                bottomButton.setText(adapter.getCount() > 0 ? "重新申请退款" : "申请退款");
            }
        }
    }

    @OnClick(R.id.bottomButton)
    public void onBottomButtonClick(TextView button) {
        // The action is chosen by comparing the button's current label, so the revoke label set in
        // setupBottomButton and this string must stay identical.
        if ("撤销退款申请".equals(button.getText().toString())) {
            DialogUtils.alert(context, "确定要撤销本次退款申请吗？", "撤销申请", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Revocation runs only after the user confirms in the dialog.
                    revoke();
                }
            });
        } else {
            RefundActivity.open(context, product, receipted);
        }
    }

    @OnClick(R.id.logisticButton)
    public void onLogisticButtonClick() {
        RefundExpressActivity.open(context, product);
    }

    private void revoke() {
        RevokeRefundApi revokeRefundApi = new RevokeRefundApi();
        revokeRefundApi.setRequestParams(product.getTradeNo(), product.getId());
        revokeRefundApi.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi caller) {
                // Posting the event notifies other listeners, and this screen's own subscriber
                // then finishes it.
                EventManager.postEvent(new OrderRefundEvent(product));
                toastMessage("您已成功撤销退款申请");
            }
        }, new HttpApi.OnApiFailureCallback() {
            @Override
            public void onHttpApiRequestFailure(HttpApi caller, Exception cause) {
                toastMessage("撤销退款申请失败");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderRefundEvent(OrderRefundEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefundExpressEvent(RefundExpressEvent event) {
        OrderProduct p = event.getProduct();
        // Only an event for the same product id updates the shipper and logistics fields; the ids
        // are compared with equals, so the incoming product must have a non-null id.
        if (p.getId().equals(product.getId())) {
            product.setRefundShipper(p.getRefundShipper());
            product.setRefundLogistic(p.getRefundLogistic());
        }
    }
}
