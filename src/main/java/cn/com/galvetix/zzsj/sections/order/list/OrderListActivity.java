/*
 * Screen listing the user's orders, filtered by five tabs. The "type" extra given to open picks
 * the starting tab, which is selected by calling the same click handler the tab buttons use. Each
 * tab switch builds a new OrderListApi in listApi. requestOrderList re-runs that request on tab
 * change, on every resume, on pull-to-refresh and after a payment finishes. Clicks on a row or
 * footer button build an OrderPresenter for the clicked order, and its OrderView callbacks redraw
 * or trim the adapter's list.
 */
package cn.com.galvetix.zzsj.sections.order.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.BasicApiFailureCallback;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.sections.order.base.Order;
import cn.com.galvetix.zzsj.sections.order.base.OrderView;
import cn.com.galvetix.zzsj.sections.order.detail.OrderDetailActivity;
import cn.com.galvetix.zzsj.sections.order.detail.OrderPresenter;

import java.util.List;

import org.cc.android.util.DialogUtils;
import org.cc.android.widget.adapter.IndexPath;
import org.cc.android.widget.adapter.OnAdapterItemViewClickListener;

public class OrderListActivity extends BaseActivity implements OnAdapterItemViewClickListener, OrderView {

    /**
     * Values for the "type" extra; any value not listed falls back to the all-orders tab.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_WAIT_FOR_PAY = 1;
    public static final int TYPE_WAIT_FOR_DELIVER = 2;
    public static final int TYPE_WAIT_FOR_SIGN = 3;
    public static final int TYPE_REFUND = 4;

    public static void open(Context context, int type) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @BindView(R.id.tabHeaderView)
    LinearLayout tabHeaderView;

    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    OrderAdapter adapter;
    /**
     * The request for the selected tab; it is replaced on each tab switch and compared by identity
     * in the success callback to drop stale replies.
     */
    OrderListApi listApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        setTitle("我的订单");
        adapter = new OrderAdapter(this);
        adapter.setItemViewClickListener(this);
        listView.setEmptyView(findViewById(R.id.emptyView));
        listView.setAdapter(adapter);

        // Selecting the start tab already issues a request, and onResume issues another right
        // after, so the first launch fetches the list twice.
        setupInitType();

        setupSwipeRefreshLayout();
    }

    private void setupSwipeRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestOrderList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetching on each resume picks up status changes made on other screens, such as the
        // order detail.
        requestOrderList();
    }

    private void setupInitType() {
        int type = getIntent().getIntExtra("type", TYPE_ALL);
        switch (type) {
            case TYPE_WAIT_FOR_PAY:
                onTabButtonClick(findViewById(R.id.waitForPayButton));
                break;
            case TYPE_WAIT_FOR_DELIVER:
                onTabButtonClick(findViewById(R.id.waitForDeliverButton));
                break;
            case TYPE_WAIT_FOR_SIGN:
                onTabButtonClick(findViewById(R.id.waitForSignButton));
                break;
            case TYPE_REFUND:
                onTabButtonClick(findViewById(R.id.refundButton));
                break;
            default:
                onTabButtonClick(findViewById(R.id.allButton));
                break;
        }
    }

    @OnClick({R.id.allButton, R.id.waitForPayButton, R.id.waitForDeliverButton, R.id.waitForSignButton, R.id.refundButton})
    public void onTabButtonClick(View v) {
        // Clicking the tab that is already selected does nothing, so no duplicate request is made.
        if (!v.isSelected()) {
            for (int i = 0; i < tabHeaderView.getChildCount(); i++) {
                View tab = tabHeaderView.getChildAt(i);
                // Marks exactly the clicked child of tabHeaderView as selected and clears the
                // others.
                tab.setSelected(tab == v);
            }

            // The refund tab uses its own request tag with no status filter; the all tab uses a
            // plain order request with no status, and the other three set a single status.
            if (v.getId() == R.id.refundButton) {
                listApi = OrderListApi.apiForRefund();
            } else {
                listApi = new OrderListApi();
                switch (v.getId()) {
                    case R.id.waitForPayButton:
                        listApi.setRequestParams(Order.ORDER_STATUS_UNPAID);
                        break;
                    case R.id.waitForDeliverButton:
                        listApi.setRequestParams(Order.ORDER_STATUS_PAID);
                        break;
                    case R.id.waitForSignButton:
                        listApi.setRequestParams(Order.ORDER_STATUS_DELIVERED);
                        break;
                }
            }
            requestOrderList();
        }
    }

    private void requestOrderList() {
        // Null until a tab has been chosen; refreshes before then are ignored.
        if (listApi != null) {
            listApi.invoke(new HttpApi.OnApiSuccessCallback() {
                @Override
                public void onHttpApiRequestSuccess(HttpApi api) {
                    // The refresh spinner is stopped on both success and failure so it never stays
                    // spinning.
                    swipeRefreshLayout.setRefreshing(false);
                    // If the user switches tabs while a request is in flight, the older reply no
                    // longer matches listApi and is discarded. For example, switching from the pay
                    // tab to the deliver tab drops the pay results.
                    if (api == listApi) {
                        adapter.resetAll(listApi.getLastResult());
                    }
                }
            }, new BasicApiFailureCallback(this, "加载订单失败") {
                @Override
                public void onHttpApiRequestFailure(HttpApi api, Exception exception) {
                    super.onHttpApiRequestFailure(api, exception);
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onAdapterItemViewClick(Object adapter, View view, IndexPath indexPath, String tag) {
        // Row clicks and footer button clicks both carry the section, which maps directly to the
        // order.
        Order order = this.adapter.getOrders().get(indexPath.section);
        OrderPresenter presenter = new OrderPresenter(this, order);
        // These labels are the same strings OrderAdapter writes on the footer buttons; any other
        // tag, including a plain row click, opens the detail screen.
        if ("关闭订单".equals(tag)) {
            presenter.closeWithContext(context);
        } else if ("删除订单".equals(tag)) {
            presenter.deleteWithContext(context);
        } else if ("立即付款".equals(tag)) {
            presenter.payWithActivity(this);
        } else if ("确认收货".equals(tag)) {
            presenter.signWithContext(context);
        } else {
            OrderDetailActivity.open(context, order.getId());
        }
    }

    @Override
    public void onOrderClosed(Order order) {
        // Only redraws, so the footer buttons and status are rebuilt from the same Order objects.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderDeleted(Order order) {
        // Removes from the live list the adapter displays, so this works only because getOrders
        // returns that same instance.
        adapter.getOrders().remove(order);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderSigned(Order order) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderPayFinished(Order order) {
        // After payment the whole list is fetched again instead of redrawing locally.
        requestOrderList();
    }

    @Override
    public void showPayErrorMessage(String message) {
        DialogUtils.alert(context, message);
    }
}
