/*
 * Shows the shopping cart list with a bottom bar for the total and a checkout or delete button.
 * The presenter fetches cart products, and each successful fetch arrives in
 * onShopCartRequestComplete, which refills the adapter, clears select-all and recomputes the
 * total. The adapter's notifyDataSetChanged override keeps the bottom bar and buttons in step with
 * item count and edit mode. Deleting goes through a confirmation dialog and ShopCartDeleteApi,
 * then fetches again. Tapping a row opens a detail or 3D preview screen, and a long press offers
 * buy, detail or delete.
 */
package cn.com.galvetix.zzsj.sections.shopcart;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseFragment;
import cn.com.galvetix.zzsj.sections.custom.ReadonlyDetail3DActivity;
import cn.com.galvetix.zzsj.sections.login.LoginManager;
import cn.com.galvetix.zzsj.sections.product.Product;
import cn.com.galvetix.zzsj.sections.product.ProductDetailActivity;
import cn.com.galvetix.zzsj.sections.product.SKU;
import cn.com.galvetix.zzsj.sections.product.SearchProductActivity;
import cn.com.galvetix.zzsj.sections.settle.SettleActivity;

import java.util.Collections;
import java.util.List;

import org.cc.android.util.DialogUtils;
import org.cc.android.util.StringUtils;
import org.cc.android.widget.adapter.IndexPath;
import org.cc.android.widget.adapter.OnAdapterItemViewClickListener;

/**
 * Acts as the presenter's view and as the adapter's listener for clicks on views inside a row.
 */
public class ShopCartFragment extends BaseFragment implements
        ShopCartView, OnAdapterItemViewClickListener {

    private ShopCartPresenter presenter;
    private ShopCartAdapter adapter;

    @BindView(R.id.bottomView)
    View bottomView;

    /**
     * 导航条编辑按钮
     */
    ImageView editButton;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.selectAllButton)
    View selectAllButton;
    @BindView(R.id.sumPriceTextView)
    TextView sumPriceTextView;
    @BindView(R.id.bottomButton)
    TextView bottomButton;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 是否为独立的购物车Activity
     */
    private boolean isShopCartActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new ShopCartPresenter(this);
        // Runs after every notifyDataSetChanged on the adapter and uses bottomView and editButton,
        // so it relies on the view being bound and setupNavigationBar having run before any change
        // is notified.
        adapter = new ShopCartAdapter(getContext()) {
            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();

                int count = adapter.getCount();

                if (count < 1) {
                    // 没有商品时，要将编辑状态切换回去
                    if (adapter.isEditMode()) {
                        adapter.switchEditMode();
                    }
                    bottomView.setVisibility(View.GONE);
                } else {
                    bottomView.setVisibility(View.VISIBLE);
                }

                setFunctionButtonState();
            }
        };
        adapter.setItemViewClickListener(this);
        // The flag is passed once, at creation; a later setShopCartActivity call updates the field
        // but not the adapter.
        adapter.setShopCartActivity(isShopCartActivity);
    }

    /**
     * Enables both buttons only when the cart has at least one item. With zero items the bottom
     * button gets the gray background, while its text and the edit icon still follow edit mode.
     */
    private void setFunctionButtonState() {
        boolean enable = adapter.getCount() > 0;
        bottomButton.setEnabled(enable);
        editButton.setEnabled(enable);

        int grayColor = R.color.gray;

        // function button title and background color
        if (adapter.isEditMode()) {
            editButton.setImageResource(R.mipmap.ic_edit_end_black);
            bottomButton.setText("删除");
            bottomButton.setBackgroundResource(enable ? R.color.red : grayColor);
        } else {
            editButton.setImageResource(R.mipmap.ic_edit_start_black);
            bottomButton.setText("结算");
            bottomButton.setBackgroundResource(enable ? R.color.theme : grayColor);
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_shopcart, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Creates editButton, which setFunctionButtonState uses, so this must run before the first
        // fetch below can complete.
        this.setupNavigationBar();

        listView.setEmptyView(findViewById(R.id.emptyView));

        listView.setAdapter(adapter);

        // 开始请求数据
        presenter.requestShopCartProducts();

        // Pull-to-refresh runs the same fetch; the spinner stops in onShopCartRequestComplete,
        // which the presenter calls only on success.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.requestShopCartProducts();
            }
        });

        // In the standalone cart screen the bottom bar's bottom margin is set to zero; other hosts
        // keep the layout's margin.
        if (isShopCartActivity) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                    bottomView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            bottomView.setLayoutParams(layoutParams);
        }
    }

    private void setupNavigationBar() {
        navigationBar.setTitle("购物车");
        // Each tap toggles edit mode, then refreshes the button state and the total from the
        // adapter's current selection.
        editButton = navigationBar.makeImageBarButton(R.mipmap.ic_edit_start_black,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 切换编辑和完成状态
                        adapter.switchEditMode();

                        // 完成状态之后需要重置全选按钮的状态。反之则不需要
                        if (!adapter.isEditMode()) {
                            selectAllButton.setSelected(adapter.hasSelectedAll());
                        }

                        setFunctionButtonState();
                        setupSumPrice();
                    }
                });
        navigationBar.setRightButtons(editButton);

        // Checks the host activity's type, not isShopCartActivity, to decide whether to show a
        // back button that finishes the activity.
        if (getActivity() instanceof ShopCartActivity) {
            // 独立页面的购物车，需要显示一个返回按钮
            setNavigationLeftButton(R.mipmap.ic_back_black, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (LoginManager.isLogin()) {
            presenter.requestShopCartProducts();
        }
    }

    @Override
    public void onShopCartRequestComplete() {
        // A fetch can finish after the view is destroyed; the result is then ignored and no bound
        // field is touched.
        if (getView() == null) {
            return;
        }
        // Select-all is cleared on every reload, so it never shows as selected for a freshly
        // loaded list.
        adapter.resetAll(presenter.getProducts());

        selectAllButton.setSelected(false);

        this.setupSumPrice();

        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onAdapterItemViewClick(Object adapterObj, View view,
                                       IndexPath indexPath, String clickedId) {
        // Only a click on a row's select view can change the all-selected state; any sub-view
        // click still recomputes the total.
        if (view.getId() == R.id.selectView) {
            // 检测全选按钮是否需要切换为选中状态
            selectAllButton.setSelected(adapter.hasSelectedAll());
        }

        setupSumPrice();
    }

    private void setupSumPrice() {
        // Sums discount price times quantity over selected products only, e.g. 12.5 × 2 plus 3.0 ×
        // 1 gives 28.0, shown as 合计：¥28.00.
        float sumPrice = 0;
        List<Product> products = adapter.getSelectedProducts();
        for (Product product : products) {
            double discountPrice = product.getDiscountPrice();
            sumPrice += discountPrice * product.getNumber();
        }
        sumPriceTextView.setText(String.format("合计：¥%.2f", sumPrice));
    }

    @OnClick(R.id.bottomButton)
    public void onBottomButtonClick(TextView button) {
        // Picks the action from the button's current text, which setFunctionButtonState sets from
        // edit mode, so these strings must match those exactly.
        String title = button.getText().toString();
        if ("结算".equals(title)) {
            startSettle();
        } else if ("删除".equals(title)) {
            startDelete(adapter.getSelectedProducts());
        }
    }

    @OnClick(R.id.selectAllButton)
    public void onSelectAllButtonClick() {
        // 修改全选按钮的状态
        // 如果没有商品，全选不让点击
        if (adapter.getCount() < 1) {
            selectAllButton.setSelected(false);
        } else {
            selectAllButton.setSelected(!selectAllButton.isSelected());
            if (selectAllButton.isSelected()) {
                adapter.selectAll();

                // 如果当前有正常商品才执行选择。否则不允许选择
                if (adapter.getSelectedProductCount() < 1) {
                    // If selectAll leaves nothing selected, the button flips back and never shows
                    // as selected over an empty selection.
                    selectAllButton.setSelected(false);
                }

                if (!adapter.isEditMode()) {
                    // 如果有已下架的商品，提示用户。
                    showTipsWhenOffShelvesOrSKUInvalid();
                }
            } else {
                adapter.selectNone();
            }
            // Also refreshes the bottom bar and button state through the override set up in
            // onCreate.
            adapter.notifyDataSetChanged();

            setupSumPrice();
        }
    }

    /**
     * Scans every product, selected or not, and shows at most one alert; with neither flag set,
     * nothing is shown.
     */
    public void showTipsWhenOffShelvesOrSKUInvalid() {
        boolean hasNotExist = false;
        boolean hasSKUInvalid = false;

        for (Product product : adapter.getBeanList()) {
            if (product.notExist() && !hasNotExist) {
                hasNotExist = true;
            }

            if (product.isSKUInvalid() && !hasSKUInvalid) {
                hasSKUInvalid = true;
            }
        }

        if (hasNotExist || hasSKUInvalid) {
            // Joins the two reasons with 或: off-shelf only gives 部分商品已下架, both give 部分商品已下架或规格未选择.
            String hasWhatString = "";
            if (hasNotExist) {
                hasWhatString += "已下架";
            }
            if (hasSKUInvalid) {
                if (StringUtils.isNotEmpty(hasWhatString)) {
                    hasWhatString += "或";
                }
                hasWhatString += "规格未选择";
            }
            DialogUtils.alert(getContext(), "部分商品" + hasWhatString);
        }
    }

    private void startSettle() {
        // Checks for an empty cart first, then for an empty selection; only a non-empty selection
        // opens the settle screen.
        if (adapter.getCount() < 1) {
            this.toastMessage("没有需要结算的商品");
        } else {
            List<Product> selectedProducts = adapter.getSelectedProducts();
            if (selectedProducts.size() < 1) {
                this.toastMessage("请选择需要结算的商品");
            } else {
                SettleActivity.open(getContext(), selectedProducts);
            }
        }
    }

    private void startDelete(final List<Product> products) {
        if (products.size() < 1) {
            this.toastMessage("请选择要删除的商品");
        } else {
            // Deletes only when the user confirms with 删除, using the list captured when the delete
            // was started.
            DialogUtils.alert(getContext(), "确认要删除所选的商品吗？", "删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteProducts(products);
                }
            });
        }
    }

    private void deleteProducts(List<Product> products) {
        ShopCartDeleteApi deleteApi = new ShopCartDeleteApi();
        deleteApi.setRequestParams(products);
        deleteApi.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi api) {
                // On success the cart is fetched again rather than edited locally. On failure only
                // a toast is shown and the list stays as it was.
                presenter.requestShopCartProducts();
                toastMessage("删除商品成功");
            }
        }, new HttpApi.OnApiFailureCallback() {
            @Override
            public void onHttpApiRequestFailure(HttpApi api, Exception exception) {
                toastMessage("删除商品失败");
            }
        });
    }

    @OnItemLongClick(R.id.listView)
    public boolean onListItemLongClick(final int position) {
        // The product is looked up when the row is pressed, so a reload while the sheet is open
        // does not change it.
        final Product product = adapter.getItem(position);
        DialogUtils.sheet(getContext(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped option: 0 buys this product alone, 1 opens its
                // detail, and any other index deletes it after confirmation.
                if (which == 0) {
                    // 立即购买
                    SettleActivity.open(getContext(), product);
                } else if (which == 1) {
                    // 查看详情
                    ProductDetailActivity.open(getContext(), product.getId());
                } else {
                    // 删除
                    startDelete(Collections.singletonList(product));
                }
            }
        }, "立即购买", "查看详情", "删除此物品");
        return true;
    }

    @OnItemClick(R.id.listView)
    public void onListItemClick(final int position) {
        final Product product = adapter.getItem(position);
        // Off-shelf products open nothing. A custom-made product with a selected SKU opens the
        // read-only 3D preview with the SKU's path and the product's logo; every other product
        // opens the plain detail page.
        if (product.notExist()) {
            this.toastMessage("商品已下架");
        } else {
            SKU sku = product.getSelectedSKU();
            // 如果商品属于定制商品，再根据选中的规格，点击会有不同的效果
            if (product.isCustomMade() && sku != null) {
                // 有SKU选中
                String filePath = sku.getPath();

                // 3D模型预览
                ReadonlyDetail3DActivity.open(getContext(),
                        product.getId(),
                        filePath,
                        product.getCustomLogo(), false);
            } else {
                ProductDetailActivity.open(getContext(), product.getId());
            }
        }
    }

    @OnClick(R.id.startBuyButton)
    public void onStartBuyButtonClick() {
        startIntentClass(SearchProductActivity.class);
    }

    /**
     * Call this before the fragment is created so that both the adapter and the margin change in
     * onActivityCreated see the value.
     */
    public void setShopCartActivity(boolean shopCartActivity) {
        isShopCartActivity = shopCartActivity;
    }
}
