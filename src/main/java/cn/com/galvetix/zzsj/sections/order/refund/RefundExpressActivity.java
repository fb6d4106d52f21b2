/*
 * Screen for entering or editing the courier name and tracking number of a product being sent
 * back. It shows the values already stored on the product passed in by open, and it opens in edit
 * mode only when no tracking number is stored. A single bar button switches between edit and
 * submit. Submitting checks both fields and sends them with RefundExpressApi. On success it writes
 * the values back onto the product, posts a RefundExpressEvent and closes; on failure
 * BasicApiFailureCallback reports the error.
 */
package cn.com.galvetix.zzsj.sections.order.refund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.BasicApiFailureCallback;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.eventbus.EventManager;
import cn.com.galvetix.zzsj.eventbus.RefundExpressEvent;
import cn.com.galvetix.zzsj.sections.order.base.OrderProduct;

import org.cc.android.util.StringUtils;

public class RefundExpressActivity extends BaseActivity {

    private static final String EXTRA_PRODUCT = "product";

    @BindView(R.id.shipperNameTextView) TextView shipperNameTextView;
    @BindView(R.id.logisticCodeTextView) TextView logisticCodeTextView;

    /**
     * The label of this bar button also serves as the mode flag: on each tap, its text decides
     * whether to unlock the fields or submit.
     */
    private TextView headerButton;

    private OrderProduct product;

    public static void open(Context context, OrderProduct product) {
        Intent intent = new Intent(context, RefundExpressActivity.class);
        intent.putExtra(EXTRA_PRODUCT, product);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_express);
        setTitle("退货快递单");

        product = (OrderProduct) getIntent().getSerializableExtra(EXTRA_PRODUCT);

        setupView();
    }

    private void setupView() {
        shipperNameTextView.setText(product.getRefundShipper());
        logisticCodeTextView.setText(product.getRefundLogistic());

        headerButton = navigationBar.makeTextBarButton("提交", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = headerButton.getText().toString();
                // The "编辑" label means the fields are locked, so this tap only unlocks them; any
                // other label submits.
                if (text.equals("编辑")) {
                    setEditMode(true);
                } else {
                    submit();
                }
            }
        });

        navigationBar.setRightButtons(headerButton);

        // An empty tracking number means nothing has been submitted yet, so the form opens ready
        // for input.
        setEditMode(StringUtils.isEmpty(product.getRefundLogistic()));
    }

    private void setEditMode(boolean edit) {
        shipperNameTextView.setEnabled(edit);
        logisticCodeTextView.setEnabled(edit);
        if (edit) {
            headerButton.setText("提交");
        } else {
            headerButton.setText("编辑");
        }
    }

    private void submit() {
        // Both values are trimmed, so input made only of spaces counts as empty and is rejected
        // below.
        final String shipper = shipperNameTextView.getText().toString().trim();
        final String code = logisticCodeTextView.getText().toString().trim();

        if (StringUtils.isEmpty(shipper)) {
            toastMessage("请填写物流公司名称");
            return;
        }

        if (StringUtils.isEmpty(code)) {
            toastMessage("请填写快递单号");
            return;
        }

        RefundExpressApi api = new RefundExpressApi();
        api.setRequestParams(product, shipper, code);
        api.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi api) {
                // The product is updated only after the server accepts the data, so a failed
                // request leaves the stored values unchanged.
                product.setRefundLogistic(code);
                product.setRefundShipper(shipper);

                EventManager.postEvent(new RefundExpressEvent(product));
                toastMessage("提交物流信息成功");
                finish();
            }
        }, new BasicApiFailureCallback(this, "提交物流信息失败"));
    }
}
