/*
 * Checkout screen for the products passed in the intent. A header shows the default shipping
 * address, and the footer shows the running total. Submitting opens the pay-method dialog. The
 * chosen method may first trigger a custom-logo upload, then an order request that stores tradeNo,
 * then a hand-off to PayManager. Once tradeNo is set, quantities become read-only, address changes
 * are refused, later pay taps reuse the same trade, and leaving the screen opens the order list.
 * Address changes made elsewhere arrive as EventBus events.
 */
package cn.com.galvetix.zzsj.sections.settle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.BasicApiFailureCallback;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.eventbus.AddressDeleteEvent;
import cn.com.galvetix.zzsj.eventbus.AddressPickEvent;
import cn.com.galvetix.zzsj.eventbus.EventManager;
import cn.com.galvetix.zzsj.eventbus.ProductsSettledEvent;
import cn.com.galvetix.zzsj.mvp.IShowErrorView;
import cn.com.galvetix.zzsj.sections.custom.UploadCustomLogoApi;
import cn.com.galvetix.zzsj.sections.order.list.OrderListActivity;
import cn.com.galvetix.zzsj.sections.personal.address.Address;
import cn.com.galvetix.zzsj.sections.personal.address.AddressListActivity;
import cn.com.galvetix.zzsj.sections.personal.address.AddressListApi;
import cn.com.galvetix.zzsj.sections.product.Product;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.cc.android.util.DialogUtils;
import org.cc.android.util.SOLog;
import org.cc.android.util.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettleActivity extends BaseActivity implements IShowErrorView, PayMethodDialog.OnPayMethodSelectedListener {
    /**
     * The intent key that open writes and initAdapter reads.
     */
    private static final String EXTRA_PRODUCTS = "products";

    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.remarkEditText) TextView remarkEditText;
    @BindView(R.id.sumPriceTextView) TextView sumPriceTextView;
    /**
     * These views live in the inflated list header and are bound as optional, so a missing view
     * leaves its field null instead of failing.
     */
    @Nullable @BindView(R.id.addressTextView) TextView addressTextView;

    @Nullable @BindView(R.id.noneAddressView) View noneAddressView;
    @Nullable @BindView(R.id.nameTextView) TextView nameTextView;
    @Nullable @BindView(R.id.mobileTextView) TextView mobileTextView;

    private SettleAdapter adapter;
    private PayMethodDialog payMethodDialog;
    /**
     * The chosen shipping address; submit refuses to continue while it is null.
     */
    private Address address;
    private SettleApi settleApi;
    private UploadCustomLogoApi logoApi;
    private PayManager payManager;
    /**
     * Empty until the order request succeeds; a non-empty value is the single flag meaning the
     * order exists.
     */
    private String tradeNo;

    public static void open(Context context, Product product) {
        open(context, Collections.singletonList(product));
    }

    public static void open(Context context, List<Product> products) {
        Intent intent = new Intent(context, SettleActivity.class);
        // The cast requires a serializable list and serializable products;
        // Collections.singletonList returns a serializable list.
        intent.putExtra(EXTRA_PRODUCTS, (Serializable)products);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle);
        setTitle("商品结算");

        initHeader();
        initAdapter();
        // The activity serves as both the Activity and the error view for PayManager.
        payManager = new PayManager(this, this);
    }

    private void initHeader() {
        // The header is inflated with the list as its layout parent but not attached to it, and
        // then added as a list header.
        View header = LayoutInflater.from(this).inflate(R.layout.widget_settle_address, listView, false);
        listView.addHeaderView(header);
        // Binding runs after the header is added, and the address request starts before the
        // adapter is set.
        ButterKnife.bind(this);
        requestAddresses();
    }

    private void initAdapter() {
        // notifyDataSetChanged is overridden so the total refreshes on every list change,
        // including quantity taps and setReadonly.
        adapter = new SettleAdapter(this) {
            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                setupSumPrice();
            }

        };
        listView.setAdapter(adapter);

        // The unchecked cast trusts open(); when the extra is absent, the list simply stays empty.
        List<Product> products = (List<Product>) getIntent().getSerializableExtra(EXTRA_PRODUCTS);
        if (products != null) {
            adapter.addAll(products);
        }
    }

    private void setupSumPrice() {
        // String.format uses the default locale, so with items 2 × 19.9 the text reads 合计：¥39.80.
        sumPriceTextView.setText(String.format("合计：¥%.2f", getSumPrice()));
    }

    private float getSumPrice() {
        // A float accumulates double prices, so each += narrows implicitly; for example, 3 × 9.9
        // adds about 29.7.
        float sumPrice = 0;
        for (Product item : adapter.getBeanList()) {
            double price = item.getDiscountPrice();
            sumPrice += item.getNumber() * price;
        }
        return sumPrice;
    }

    private int getTotalProductNumber() {
        int number = 0;
        for (Product item : adapter.getBeanList()) {
            number += item.getNumber();
        }
        return number;
    }

    private void requestAddresses() {
        AddressListApi listApi = new AddressListApi();
        listApi.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi api) {
                // The first address marked default wins; if none is marked, or the list is empty,
                // the header shows the no-address view.
                List<Address> lastResult = listApi.getLastResult();
                Address defaultAddress = null;
                for (Address item : lastResult) {
                    if (item.isDefault()) {
                        defaultAddress = item;
                        break;
                    }
                }
                setupAddressInfo(defaultAddress);
            }
        }, null);
    }

    private void setupAddressInfo(Address address) {
        this.address = address;
        if (address == null) {
            noneAddressView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the placeholder's layout space while the name, mobile and address
            // fields are filled in.
            noneAddressView.setVisibility(View.INVISIBLE);
            nameTextView.setText(address.getName());
            mobileTextView.setText(address.getMobile());
            addressTextView.setText("收货地址：" + address.getAddressString());
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressPickedEvent(AddressPickEvent event) {
        setupAddressInfo(event.getAddress());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressDeletedEvent(AddressDeleteEvent event) {
        // Ids are compared with equals, and the screen clears its address only when the deleted
        // address is the one selected here.
        if (address != null && address.getId().equals(event.getAddress().getId())) {
            setupAddressInfo(null);
        }
    }

    @OnClick(R.id.settleAddressView)
    @Optional
    public void onNoneAddressViewClick(View view) {
        // After the order is created, its address can no longer be changed.
        if (isTradeCreated()) {
            toastMessage("订单已生成，请先完成支付");
        } else {
            AddressListActivity.openForPick(this);
        }
    }

    @OnClick(R.id.submitButton)
    public void onSubmitButtonClick() {
        // Submit is ignored while the order request is loading.
        if (settleApi == null || !settleApi.isLoading()) {
            if (address == null) {
                toastMessage("请添加收货地址");
            } else {

                // The dialog is created once and reused, so its current pay-method choice survives
                // repeated opens.
                if (payMethodDialog == null) {
                    payMethodDialog = new PayMethodDialog(context);
                    payMethodDialog.setListener(this);
                }
                // The dialog is shown first, and then its text is set; for example, 5 items give
                // the count text (共5件商品).
                payMethodDialog.show();
                payMethodDialog.setupPriceTextView(String.format("¥%.2f", getSumPrice()));
                payMethodDialog.setupNumberView("(共" + getTotalProductNumber() + "件商品)");
            }
        }
    }

    /**
     * This must run after tradeNo is set; it is reached both right after order creation and on
     * later retries.
     */
    private void startSettlePay(final PayMethod payMethod) {
        SOLog.log("Settle OK: " + tradeNo);
        payManager.startPay(tradeNo, payMethod, new PayManager.PayOKCallback() {
            @Override
            public void onTradePayOk(String tradeNo) {
                // On success, the settled products are broadcast, and the dialog is dismissed
                // before finish() to avoid leaking its window.
                EventManager.postEvent(new ProductsSettledEvent(adapter.getBeanList()));
                payMethodDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void showPayErrorMessage(String message) {
        DialogUtils.alert(this, message);
    }

    private boolean isTradeCreated() {
        return StringUtils.isNotEmpty(tradeNo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exit after an order exists, paid or not, opens the order list.
        if (isTradeCreated()) {
            startIntentClass(OrderListActivity.class);
        }
    }

    @Override
    public void onPayMethodSelected(final PayMethod payMethod) {
        // Taps are ignored while the logo upload or the order request is loading.
        if ((logoApi != null && logoApi.isLoading()) || (settleApi != null && settleApi.isLoading())) {
            return;
        }
        // An existing order is never created again; only payment is retried, possibly with a
        // different method.
        if (isTradeCreated()) {
            startSettlePay(payMethod);
        } else {
            List<Product> products = adapter.getBeanList();
            // get(0) assumes at least one product.
            final Product product = products.get(0);
            // A single product with a not yet uploaded custom logo gets its logo uploaded before the order is created
            if (products.size() == 1 && product.needCustomLogo() && StringUtils.isEmpty(product.getCustomLogo()) && product.getCustomLogoFile() != null) {
                // The upload runs only when a single product needs a custom logo, has a local
                // file, and has no uploaded logo yet.
                logoApi = new UploadCustomLogoApi();
                logoApi.setRequestParams(product.getCustomLogoFile());
                logoApi.invoke(new HttpApi.OnApiSuccessCallback() {
                    @Override
                    public void onHttpApiRequestSuccess(HttpApi api) {
                        // The uploaded logo's result string is stored on the product before the
                        // order request, so the order includes it.
                        adapter.getBeanList().get(0).setCustomLogo(api.getLastResult().toString());
                        settleSubmit(payMethod);
                    }
                }, new BasicApiFailureCallback(this, "自定义图标上传失败"));
            } else {
                settleSubmit(payMethod);
            }
        }
    }

    private void settleSubmit(final PayMethod payMethod) {
        // The remark is read when the order is submitted, not when the dialog opened.
        String remark = remarkEditText.getText().toString();
        settleApi = new SettleApi();
        settleApi.setRequestParams(adapter.getBeanList(), address.getId(), payMethod, remark);
        settleApi.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi api) {
                // setReadonly(true) locks quantity changes as soon as the trade number arrives.
                tradeNo = api.getLastResult().toString();
                adapter.setReadonly(isTradeCreated());

                startSettlePay(payMethod);
            }
        }, new HttpApi.OnApiFailureCallback() {
            @Override
            public void onHttpApiRequestFailure(HttpApi api, Exception exception) {
                // A failure leaves tradeNo empty, so choosing a pay method again retries order
                // creation.
                toastMessage("生成订单失败");
            }
        });
    }

}
