/*
 * Shows tracking for one ordered product passed in the launching Intent. onCreate reads the
 * product and builds a list header with its image, status, carrier and tracking number. It then
 * attaches an ExpressAdapter and requests tracking; pull-to-refresh repeats the same request. The
 * header starts from the product's own fields and is overwritten only when a non-null Express
 * arrives.
 */
package cn.com.galvetix.zzsj.sections.order.express;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.BasicApiFailureCallback;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.sections.order.base.OrderProduct;
import cn.com.galvetix.zzsj.widget.MyImageView;

public class ExpressActivity extends BaseActivity {

    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.imageView) MyImageView imageView;
    @BindView(R.id.statusTextView) TextView statusTextView;
    @BindView(R.id.shipperNameTextView) TextView shipperNameTextView;
    @BindView(R.id.logisticCodeTextView) TextView logisticCodeTextView;

    private ExpressAdapter adapter;

    private OrderProduct product;

    private static final String EXTRA_PRODUCT = "product";

    /**
     * The product is put into the Intent as an extra and read back in onCreate with
     * getSerializableExtra under the same key.
     */
    public static void open(Context context, OrderProduct product) {
        Intent intent = new Intent(context, ExpressActivity.class);
        intent.putExtra(EXTRA_PRODUCT, product);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express);
        // The product must be present; the header setup and every request dereference it.
        product = (OrderProduct) getIntent().getSerializableExtra(EXTRA_PRODUCT);

        setTitle("物流信息");

        // 列表
        initHeaderView();
        adapter = new ExpressAdapter(context);
        listView.setAdapter(adapter);

        requestExpressList();

        setupSwipeRefreshLayout();
    }

    private void setupSwipeRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestExpressList();
            }
        });
    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(context).inflate(R.layout.widget_express_header, listView, false);
        listView.addHeaderView(headerView);
        ButterKnife.bind(this);

        // Placeholder status until a response arrives. Carrier and tracking number come from the
        // product first, so they show even if the request fails or returns nothing.
        statusTextView.setText("加载中…");
        shipperNameTextView.setText("承运公司：" + product.getShipper());
        logisticCodeTextView.setText("快递单号：" + product.getExpressNo());
    }

    /**
     * 获取物流信息列表
     */
    private void requestExpressList() {
        // Runs on the first load and on every refresh, so the image is set again each time.
        imageView.setImageWithThumbFileId(product.getThumbFileId());

        ExpressApi expressApi = new ExpressApi();
        expressApi.setRequestParams(product.getId());
        expressApi.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi api) {
                // The refresh indicator is stopped on both the success and failure paths, so a
                // pull-to-refresh never stays spinning.
                swipeRefreshLayout.setRefreshing(false);

                // This is the value parseResult returned, which is null when the response has no
                // carrier name.
                Express express = (Express) api.getLastResult();
                setupExpressInfo(express);
            }
        }, new BasicApiFailureCallback(this, "物流信息加载失败") {
            @Override
            public void onHttpApiRequestFailure(HttpApi api, Exception exception) {
                // Keeps the base failure handling, built with the load-failed message, then stops
                // the refresh indicator.
                super.onHttpApiRequestFailure(api, exception);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setupExpressInfo(Express express) {
        // A null result leaves the header as it was and the list unchanged.
        if (express != null) {
            statusTextView.setText(express.getStateString());
            shipperNameTextView.setText("承运公司：" + express.getShipper());
            logisticCodeTextView.setText("快递单号：" + express.getCode());
            // The list is filled only when traces exist; otherwise earlier rows stay.
            if (express.getTraces() != null) {
                adapter.resetAll(express.getTraces());
            }
        }
    }
}
