/*
 * Shows one order fetched by its id: a ListView lists the order's products through
 * OrderDetailAdapter. An inflated header shows status, progress steps and recipient, a footer
 * shows prices, remark and timestamps, and bottom action buttons are chosen by order status. Each
 * fetch replaces the order and presenter and re-renders header, footer, buttons and adapter. A
 * fetch is started by onCreate, pull-to-refresh, a finished payment, or an OrderRefundEvent or
 * RefundExpressEvent carrying this order's trade number. Bottom button clicks reach OrderPresenter
 * by their visible label, so labels set in setupBottomButton must match those tested in
 * onBottomButtonClick.
 */
package cn.com.galvetix.zzsj.sections.order.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.BasicApiFailureCallback;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.eventbus.OrderRefundEvent;
import cn.com.galvetix.zzsj.eventbus.RefundExpressEvent;
import cn.com.galvetix.zzsj.sections.custom.ReadonlyDetail3DActivity;
import cn.com.galvetix.zzsj.sections.order.base.Order;
import cn.com.galvetix.zzsj.sections.order.base.OrderProduct;
import cn.com.galvetix.zzsj.sections.order.base.OrderView;
import cn.com.galvetix.zzsj.sections.order.express.ExpressActivity;
import cn.com.galvetix.zzsj.sections.order.refund.RefundActivity;
import cn.com.galvetix.zzsj.sections.order.refund.RefundLogsActivity;
import cn.com.galvetix.zzsj.sections.personal.address.Address;
import cn.com.galvetix.zzsj.sections.personal.other.CustomerServiceActivity;
import cn.com.galvetix.zzsj.sections.product.ProductDetailActivity;

import org.cc.android.util.DialogUtils;
import org.cc.android.util.StringUtils;
import org.cc.android.widget.adapter.IndexPath;
import org.cc.android.widget.adapter.OnAdapterItemViewClickListener;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailActivity extends BaseActivity implements OrderView, OnAdapterItemViewClickListener {

  /**
   * Intent extra key written by open and read again on every requestOrder, so each refresh fetches
   * the id the screen was opened with.
   */
  private static final String EXTRA_ORDER_ID = "orderId";

  @BindView(R.id.listView) ListView listView;
  @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.leftButton) TextView leftButton;
  @BindView(R.id.rightButton) TextView rightButton;
  // Header
  @Nullable @BindView(R.id.statusTextView) TextView statusTextView;
  @Nullable @BindView(R.id.point1) TextView point1;
  @Nullable @BindView(R.id.point2) TextView point2;
  @Nullable @BindView(R.id.point3) TextView point3;
  @Nullable @BindView(R.id.point4) TextView point4;
  @Nullable @BindView(R.id.line1) View line1;
  @Nullable @BindView(R.id.line2) View line2;
  @Nullable @BindView(R.id.line3) View line3;
  @Nullable @BindView(R.id.line4) View line4;
  @Nullable @BindView(R.id.nameTextView) TextView nameTextView;
  @Nullable @BindView(R.id.addressTextView) TextView addressTextView;
  // Footer
  @Nullable @BindView(R.id.numberTextView) TextView numberTextView;
  @Nullable @BindView(R.id.sumPriceTextView) TextView sumPriceTextView;
  @Nullable @BindView(R.id.sumPriceTextView2) TextView sumPriceTextView2;
  @Nullable @BindView(R.id.remarkTextView) TextView remarkTextView;
  @Nullable @BindView(R.id.tradeNoTextView) TextView tradeNoTextView;
  @Nullable @BindView(R.id.createTimeTextView) TextView createTimeTextView;
  @Nullable @BindView(R.id.closeTimeTextView) TextView closeTimeTextView;
  @Nullable @BindView(R.id.paidTimeTextView) TextView paidTimeTextView;
  @Nullable @BindView(R.id.sendTimeTextView) TextView sendTimeTextView;
  @Nullable @BindView(R.id.completeTimeTextView) TextView completeTimeTextView;

  /**
   * Null until the first successful fetch; setupBottomButton and both event handlers check for
   * null because they can run before then.
   */
  private Order order;
  private OrderDetailAdapter adapter;
  /**
   * Rebuilt around each newly fetched order; while still null, onBottomButtonClick ignores the
   * action buttons.
   */
  private OrderPresenter presenter;

  /**
   * The id travels in the intent rather than a field, so it is still available when the activity
   * is recreated.
   */
  public static void open(Context context, String orderId) {
    Intent intent = new Intent(context, OrderDetailActivity.class);
    intent.putExtra(EXTRA_ORDER_ID, orderId);
    context.startActivity(intent);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_detail);
    setTitle("订单详情");

    // Header and footer are added before setAdapter, which older Android versions require, and are
    // bound there so their fields exist before any rendering.
    initHeaderFooter();
    adapter = new OrderDetailAdapter(context);
    adapter.setItemViewClickListener(this);
    listView.setAdapter(adapter);

    // With order still null this only hides both buttons, so no action is offered before data
    // arrives.
    setupBottomButton();
    requestOrder();
    setupSwipeRefreshLayout();
  }

  private void setupSwipeRefreshLayout() {
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        requestOrder();
      }
    });
  }

  private void initHeaderFooter() {
    LayoutInflater inflater = LayoutInflater.from(context);
    View header = inflater.inflate(R.layout.widget_order_detail_header, listView, false);
    listView.addHeaderView(header);
    View footer = inflater.inflate(R.layout.widget_order_detail_footer, listView, false);
    listView.addFooterView(footer);
    // Binding after both layouts are attached to listView lets the optional header and footer
    // fields resolve; binding earlier would leave them null.
    ButterKnife.bind(this);
    // The original-price view is drawn struck through; setFlags replaces the paint's flags, so
    // anti-aliasing has to be set again alongside.
    sumPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
  }

  private void requestOrder() {
    String orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
    // A new OrderDetailApi per call, so each success callback reads the result of its own request.
    final OrderDetailApi detailApi = new OrderDetailApi(orderId);
    detailApi.invoke(new HttpApi.OnApiSuccessCallback() {
      @Override public void onHttpApiRequestSuccess(HttpApi api) {
        // The spinner is stopped on both success and failure, otherwise pull-to-refresh keeps
        // spinning.
        swipeRefreshLayout.setRefreshing(false);
        order = detailApi.getLastResult();
        // A new presenter is built for the new order object so actions work on the fresh data, not
        // the previous order.
        presenter = new OrderPresenter(OrderDetailActivity.this, order);
        setupHeaderView();
        setupFooterView();
        setupBottomButton();
        adapter.setOrder(order);
        adapter.resetAll(order.getProducts());
      }
    }, new BasicApiFailureCallback(this, "获取订单详情失败") {
      @Override public void onHttpApiRequestFailure(HttpApi api, Exception exception) {
        // Keeps the base failure handling and only adds stopping the refresh indicator; any
        // previously loaded order stays on screen.
        super.onHttpApiRequestFailure(api, exception);
        swipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  private void setupHeaderView() {
    // Unpaid orders show a red payment-deadline hint instead of a status; other orders show the
    // status string, prefixed unless refunding, and coloured orange only when finished.
    if (order.getStatus() == Order.ORDER_STATUS_UNPAID) {
      statusTextView.setText("请在2小时内完成付款，逾期订单将关闭");
      statusTextView.setTextColor(getResources().getColor(R.color.red));
    } else {
      if (order.isRefunding()) {
        statusTextView.setText(order.getStatusString());
      } else {
        statusTextView.setText("订单" + order.getStatusString());
      }
      if (order.getStatus() == Order.ORDER_STATUS_FINISHED) {
        statusTextView.setTextColor(getResources().getColor(R.color.darkerOrange));
      } else {
        statusTextView.setTextColor(getResources().getColor(R.color.textBlack));
      }
    }

    setupStatusPoint();

    Address address = order.getAddress();
    nameTextView.setText("收  件  人：" + address.getName()
        + "    " + address.getMobile());
    addressTextView.setText("收货地址：" + address.getAddressString());
  }

  /**
   * Step i is selected when the status is at least statusArray[i], which relies on these constants
   * increasing in this order; with ascending constants, a DELIVERED order selects steps 1 to 3 and
   * leaves the finished step gray.
   */
  private void setupStatusPoint() {
    View[] lines = { line1, line2, line3, line4 };
    TextView[] points = { point1, point2, point3, point4 };
    int[] statusArray = { Order.ORDER_STATUS_PAID, Order.ORDER_STATUS_MAKING, Order.ORDER_STATUS_DELIVERED, Order.ORDER_STATUS_FINISHED };
    for (int i = 0; i < lines.length; ++i) {
      points[i].setSelected(order.getStatus() >= statusArray[i]);
      int colorId = points[i].isSelected() ? R.color.theme : R.color.textGray;
      lines[i].setBackgroundColor(getResources().getColor(colorId));
      lines[i].setVisibility(View.VISIBLE);
      // For closed orders, steps never reached are hidden. The paid step is hidden without a paid
      // time, the making and delivered steps without a send time, and the last step is relabelled.
      // Example: closed after payment but before shipping shows step 1 and step 4 only.
      if (order.getStatus() == Order.ORDER_STATUS_CLOSED) {
        switch (statusArray[i]) {
          case Order.ORDER_STATUS_PAID:
            if (StringUtils.isEmpty(order.getPaidTime())) {
              lines[i].setVisibility(View.GONE);
            }
            break;
          case Order.ORDER_STATUS_MAKING:
          case Order.ORDER_STATUS_DELIVERED:
            if (StringUtils.isEmpty(order.getSendTime())) {
              lines[i].setVisibility(View.GONE);
            }
            break;
          default:
            points[i].setText("关闭");
            break;
        }
      }
      // Each point copies its line's visibility, so a hidden step hides both.
      points[i].setVisibility(lines[i].getVisibility());
    }
  }

  private void setupFooterView() {
    numberTextView.setText("共" + order.getNumber() + "件商品");
    // With a discount, the original price shows struck through and the discounted amount gets the
    // paid prefix; without one, only getDiscountPrice is shown, so that value is the displayed
    // total in both cases.
    if (order.hasDiscountPrice()) {
      sumPriceTextView.setText("¥" + order.getPrice());
      sumPriceTextView.setVisibility(View.VISIBLE);
      sumPriceTextView2.setText("实付：¥" + order.getDiscountPrice());
    } else {
      sumPriceTextView.setVisibility(View.GONE);
      sumPriceTextView2.setText("¥" + order.getDiscountPrice());
    }

    remarkTextView.setText("备注信息："
        + (StringUtils.isEmpty(order.getRemark()) ? "无备注信息" : order.getRemark()));
    tradeNoTextView.setText("订单编号：" + order.getTradeNo());
    createTimeTextView.setText("下单时间：" + order.getCreateTime());
    // Each timestamp row appears only when its time is non-empty.
    setTimeTextView(paidTimeTextView, "付款时间：", order.getPaidTime());
    setTimeTextView(sendTimeTextView, "发货时间：", order.getSendTime());
    setTimeTextView(completeTimeTextView, "完成时间：", order.getCompleteTime());
    setTimeTextView(closeTimeTextView, "关闭时间：", order.getCloseTime());
  }

  /**
   * Visibility is set in both branches because a refetch reuses the same views, and a row hidden
   * earlier must come back once its time is filled.
   */
  private void setTimeTextView(TextView timeView, String title, String time) {
    if (StringUtils.isEmpty(time)) {
      timeView.setVisibility(View.GONE);
    } else {
      timeView.setVisibility(View.VISIBLE);
      timeView.setText(title + time);
    }
  }

  private void setupBottomButton() {
    // Both buttons start hidden on each call so a previous status's buttons never linger, and
    // INVISIBLE keeps their layout space. Paid, making and any other unlisted statuses end with no
    // buttons, while finished or closed orders offer deletion only while no refund is in progress.
    leftButton.setVisibility(View.INVISIBLE);
    rightButton.setVisibility(View.INVISIBLE);

    if (order != null) {
      switch (order.getStatus()) {
        case Order.ORDER_STATUS_UNPAID:
          leftButton.setVisibility(View.VISIBLE);
          rightButton.setVisibility(View.VISIBLE);
          leftButton.setText("关闭订单");
          rightButton.setText("立即付款");
          break;
        case Order.ORDER_STATUS_DELIVERED:
          rightButton.setVisibility(View.VISIBLE);
          rightButton.setText("确认收货");
          break;
        case Order.ORDER_STATUS_FINISHED:
        case Order.ORDER_STATUS_CLOSED:
          if (!order.isRefunding()) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("删除订单");
          }
          break;
      }
    }
  }

  /**
   * Re-renders from the order field, not the argument, and only header and buttons; footer
   * timestamps stay as they were until the next fetch.
   */
  @Override public void onOrderClosed(Order order) {
    setupHeaderView();
    setupBottomButton();
  }

  @Override public void onOrderDeleted(Order order) {
    finish();
  }

  @Override public void onOrderSigned(Order order) {
    setupHeaderView();
    setupBottomButton();
  }

  @Override public void onOrderPayFinished(Order order) {
    // After payment the whole order is fetched again so status, paid time and buttons reflect the
    // server's copy.
    requestOrder(); // 重新请求数据
  }

  @OnClick({ R.id.leftButton, R.id.rightButton, R.id.customerServiceButton }) public void onBottomButtonClick(TextView v) {
    // Customer service works even before loading. The other buttons are dispatched by their
    // current label, set in setupBottomButton, and are ignored while presenter is null; an
    // unmatched label does nothing.
    if (v.getId() == R.id.customerServiceButton) {
      startIntentClass(CustomerServiceActivity.class);
    } else if (presenter != null) {
      String title = v.getText().toString();
      if ("关闭订单".equals(title)) {
        presenter.closeWithContext(context);
      } else if ("删除订单".equals(title)) {
        presenter.deleteWithContext(context);
      } else if ("立即付款".equals(title)) {
        presenter.payWithActivity(this);
      } else if ("确认收货".equals(title)) {
        presenter.signWithContext(context);
      }
    }
  }

  @Override
  public void onAdapterItemViewClick(Object adapter, View view, IndexPath indexPath, String title) {
    // indexPath.row indexes getProducts() directly, so adapter rows must map one-to-one onto that
    // list. The boolean passed to both refund screens is true once the status has reached
    // DELIVERED by the constants' numeric order.
    OrderProduct product = order.getProducts().get(indexPath.row);
    if (view.getId() == R.id.expressButton) {
      ExpressActivity.open(context, product);
    } else if ("申请退款".equals(title)) {
      RefundActivity.open(context, product, order.getStatus() >= Order.ORDER_STATUS_DELIVERED);
    } else if ("退款进度".equals(title)) {
      RefundLogsActivity.open(context, product, order.getStatus() >= Order.ORDER_STATUS_DELIVERED);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onOrderRefundEvent(OrderRefundEvent event) {
    // Only events whose product carries this order's trade number trigger a refetch; before the
    // first load order is null and events are dropped.
    if (order != null && event.getProduct().getTradeNo().equals(order.getTradeNo())) {
      requestOrder();
    }
  }

  @OnItemClick(R.id.listView) public void onListViewItemClick(AdapterView<?> listView, View v, int position, long id) {
    // getItemAtPosition accounts for the header and footer positions; those rows yield no
    // OrderProduct, so tapping them does nothing. Products that no longer exist get an alert,
    // custom-made ones open the read-only 3D view with their SKU path and logo, and others open by
    // getProductId.
    Object object = listView.getItemAtPosition(position);
    if (object instanceof OrderProduct) {
      OrderProduct product = (OrderProduct) object;
      if (product.notExist()) {
        DialogUtils.alert(context, "对不起，该商品已下架");
      } else if (product.isCustomMade()) {
        ReadonlyDetail3DActivity.open(context, product.getId(), product.getSkuPath(), product.getCustomLogo(), true);
      } else {
        ProductDetailActivity.open(context, product.getProductId());
      }
    }
  }

  /**
   * 输出错误信息
   *
   * @param message 错误信息
   */
  @Override public void showPayErrorMessage(String message) {
    DialogUtils.alert(this, message);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onRefundExpressEvent(RefundExpressEvent event) {
    // Same trade-number filter as onOrderRefundEvent, so only events for this order cause a
    // refetch.
    if (order != null && event.getProduct().getTradeNo().equals(order.getTradeNo())) {
      requestOrder();
    }
  }
}
