package cn.com.galvetix.zzsj.sections.product;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.eventbus.BodySizePickEvent;
import cn.com.galvetix.zzsj.eventbus.EventManager;
import cn.com.galvetix.zzsj.eventbus.PickCustomLogoEvent;
import cn.com.galvetix.zzsj.sections.login.LoginManager;
import cn.com.galvetix.zzsj.sections.login.LoginSuccessCallback;
import cn.com.galvetix.zzsj.sections.personal.body.BodySize;
import cn.com.galvetix.zzsj.sections.personal.body.BodySizeListActivity;
import cn.com.galvetix.zzsj.sections.settle.SettleActivity;
import cn.com.galvetix.zzsj.vendors.unity.UnityManager;
import cn.com.galvetix.zzsj.widget.BottomDialog;
import cn.com.galvetix.zzsj.widget.MyImageView;

import org.cc.android.widget.adapter.IndexPath;
import org.cc.android.widget.adapter.OnAdapterItemViewClickListener;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A bottom dialog where the user picks a value for each product spec, a quantity and, for
 * custom-made values, a body size, then buys, adds to the cart or confirms. SKUPresenter holds the
 * selection state. The dialog forwards value clicks, number text and body-size events to it, and
 * redraws in the overriding callbacks onPossibleSKUChanged, onPriceChanged,
 * onSpecSelectedValChanged and onBodySizeChanged. The Action given to showWithAction decides which
 * buttons show and what a submit does. A submit writes the choice onto the Product, then, after
 * login, runs the action, notifies the OnSKUSelectedListener and dismisses. EventBus events reach
 * the dialog only between onStart and onStop.
 */
public class SKUDialog extends BottomDialog implements SKUView, OnAdapterItemViewClickListener {
    /**
     * DEFAULT shows separate cart and buy buttons, and the other actions show a single submit
     * button. With CART_EDIT the SKU is not written onto the product.
     */
    public enum Action {
        DEFAULT,
        ADD_TO_SHOPPING_CART,
        BUY,
        CART_EDIT,
    }

    /**
     * Called after a successful login, with the presenter's current number and body size.
     */
    public interface OnSKUSelectedListener{
        void onSKUSelected(Action action, SKU sku, int number, BodySize bodySize);
    }

    /**
     * Filled by SKUDialog_ViewBinding, which looks every id up as required, so the layout must
     * contain all of them.
     */
    @BindView(R.id.imageView)
    MyImageView imageView;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.priceTextView)
    TextView priceTextView;
    @BindView(R.id.priceTextView2)
    TextView priceTextView2;
    @BindView(R.id.skuInfoTextView)
    TextView skuInfoTextView;
    @BindView(R.id.stockTextView)
    TextView stockTextView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.numberTextView)
    TextView numberTextView;

    @BindView(R.id.bodySizeItemView)
    View bodySizeItemView;
    @BindView(R.id.bodySizeTextView)
    TextView bodySizeTextView;

    @BindView(R.id.submitButton)
    View submitButton;
    @BindView(R.id.shopCartButton)
    View shopCartButton;
    @BindView(R.id.buyButton)
    View buyButton;

    private SKUPresenter presenter;
    /**
     * Set by showWithAction, and replaced by BUY or ADD_TO_SHOPPING_CART when those buttons are
     * clicked.
     */
    private Action action = Action.DEFAULT;
    private OnSKUSelectedListener listener;
    private SKUAdapter adapter;

    public SKUDialog(Context context, Product product) {
        super(context);
        // The presenter gets this dialog as its view before any views exist; they are created in
        // onCreate.
        this.presenter = new SKUPresenter(this, product);
    }

    public String getProductId() {
        return presenter.getProduct().getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_sku);

        // setFlags replaces the paint's flags, so anti-aliasing is set again next to
        // strike-through.
        priceTextView2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 原价中划线
        // Stays hidden until a custom-made value is chosen or a body size is set.
        bodySizeItemView.setVisibility(View.GONE);

        // The adapter exists before initPresenter, so a callback during initialisation that
        // refreshes the adapter finds it set.
        setupRecyclerView();

        presenter.initPresenter();

        titleTextView.setText(presenter.getProduct().getName());
        // Setting the text fires the number TextWatcher, which passes the value back through
        // onNumberTextViewChanged.
        numberTextView.setText("" + presenter.getNumber());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so body-size events only reach a started dialog.
        EventManager.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventManager.unregister(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Focus is cleared from the number field only after the dialog is dismissed.
        numberTextView.clearFocus();
    }

    // presenter or self call this method to notify SKU change
    @Override
    public void onPossibleSKUChanged(SKU sku) {
        // With no complete SKU, the product's small thumbnail is shown and the stock text is
        // blanked.
        if (sku == null) {
            imageView.setImageWithThumbFileId(this.presenter.getProduct().getThumbSmallFileId());
            stockTextView.setText("");
        } else {
            imageView.setImageWithThumbFileId(sku.getThumbFileId());
            stockTextView.setText("库存: " + sku.getStock());
        }
        skuInfoTextView.setText(presenter.getSelectedSpecsInfo());
    }

    @Override
    public void onPriceChanged(String originalPrice, String actualPrice) {
        // Plain string comparison: "199" against "159" shows the struck-through original, while
        // equal strings hide it.
        if (!actualPrice.equals(originalPrice)) {
            priceTextView2.setVisibility(View.VISIBLE);
            priceTextView2.setText(originalPrice);
        } else {
            priceTextView2.setVisibility(View.GONE);
        }
        priceTextView.setText(actualPrice);
    }

    private void setupRecyclerView() {
        // The grid is five columns wide, and span sizes come from the adapter's view types.
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 5);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SKUAdapter(this.getContext(), presenter.getSpecs());
        adapter.setItemViewClickListener(this);
        recyclerView.setAdapter(adapter);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // FIRST rows take 2 spans and normal rows take 1, so row 0 plus rows 1–3 fill
                // 2+1+1+1 = 5 columns and row 4 starts a new line; a footer spans all 5.
                int type = SKUDialog.this.adapter.getItemViewType(position);
                int span = 1;
                if (type == SKUAdapter.VIEW_TYPE_FIRST) {
                    span = 2;
                } else if (type == SKUAdapter.VIEW_TYPE_FOOTER) {
                    span = 5;
                }
                return span;
            }
        });
    }

    @Override
    public void toastMessage(String message) {
        Toast.makeText(this.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.subtractButton, R.id.addButton})
    public void onNumberChangeButtonClick(View view) {
        // Text that is not a number counts as 0, so "+" gives 1 and "−" gives −1, which is clamped
        // to 1. From "1", "−" gives 0, also clamped to 1.
        int number = 0;
        try {
            number = Integer.valueOf(numberTextView.getText().toString());
        } catch (Exception e) {
        }

        if (view.getId() == R.id.subtractButton) {
            --number;
        } else {
            ++number;
        }
        if (number < 1) {
            number = 1;
        }
        // setText fires the TextWatcher, which updates the presenter.
        numberTextView.setText("" + number);
    }

    @OnClick({R.id.submitButton, R.id.buyButton, R.id.shopCartButton})
    public void onSubmitButtonClick(View button) {
        // A submit needs a complete SKU and a checkProductNumber result of at least 1. The submit
        // button leaves the action set by showWithAction unchanged.
        SKU sku = presenter.calculateSelectedSKU();
        if (sku != null && presenter.checkProductNumber(sku, numberTextView.getText().toString().trim()) >= 1) {
            if (button.getId() == R.id.buyButton) {
                this.action = Action.BUY;
            } else if (button.getId() == R.id.shopCartButton) {
                this.action = Action.ADD_TO_SHOPPING_CART;
            }
            processSubmitEvent(sku);
        }
    }

    protected void processSubmitEvent(final SKU sku){
        Product product = this.presenter.getProduct();
        // 如果是修改购物车某一条记录,就不再设置SKU了
        if(this.action != Action.CART_EDIT) {
            // Selection, number and body size are copied from the presenter onto the product that
            // the cart call and SettleActivity receive.
            product.setSelectedSKU(sku);
            product.setNumber(this.presenter.getNumber());
            product.setBodySize(this.presenter.getBodySize());
        }

        if (product.needCustomLogo() && product.getCustomLogoFile() == null) { // 需要自定义图标但是未选择
            this.toastMessage("未选择自定义图标");
        }else {
            // The callback reads the action field when login succeeds, not when the button was
            // clicked.
            LoginManager.actionNeedLoginSuccess(getContext(), new LoginSuccessCallback() {
                @Override
                public void onLoginSuccess() {
                    if (action == Action.ADD_TO_SHOPPING_CART) {
                        presenter.addToShoppingCart();
                    } else if (action == Action.BUY) {
                        SettleActivity.open(SKUDialog.this.getContext(), presenter.getProduct());
                    }
                    if (listener != null) {
                        // The listener runs for every action, including DEFAULT and CART_EDIT,
                        // which skip both the cart call and settle.
                        listener.onSKUSelected(action, sku, SKUDialog.this.presenter.getNumber(), SKUDialog.this.presenter.getBodySize());
                    }
                    SKUDialog.this.dismiss();
                }
            });
        }
    }

    public void showWithAction(Action action) {
        this.action = action;
        // show() comes first because Dialog.show triggers onCreate on first display, where the
        // content view is set before the buttons below are touched.
        this.show();

        if (action == Action.DEFAULT) {
            submitButton.setVisibility(View.GONE);
            shopCartButton.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.VISIBLE);
            shopCartButton.setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);
        }
        // Rebinds the grid so the value cells reflect the current spec state.
        adapter.notifyDataSetChanged();
    }

    public void setOnSKUSelectedListener(OnSKUSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdapterItemViewClick(Object adapter, View view, IndexPath indexPath, String text) {
        Spec spec = this.presenter.getSpecs().get(indexPath.section);
        Spec.Val val = spec.getValList().get(indexPath.row);
        // A disabled value is ignored here as well as in the holder's click check.
        if (val.isEnable()) {
            Spec.Val oldVal = spec.getSelectedVal();
            // 再次点击已选中的值则取消选择
            val = oldVal != null && val.getId() == oldVal.getId() ? null : val;
            // A null value asks the presenter to clear that spec's selection.
            this.presenter.changeSpecVal(spec, val);
        }
    }

    @Override
    public void onSpecSelectedValChanged(Spec spec, Spec.Val old, Spec.Val newVal) {
        // Both side effects happen only when a value is selected, not when one is cleared.
        if (newVal != null) {
            if (newVal.isCustomLogo()) {
                EventManager.postEvent(new PickCustomLogoEvent());
            }

            // The Unity side is told the new value's id on every selection.
            UnityManager.specValChanged(newVal.getId());
        }

        if (spec.isCustomMade()) { // 定制规格: 选中定制值时显示尺码项,否则隐藏并清空尺码
            if (newVal != null && newVal.isCustomMade()) {
                bodySizeItemView.setVisibility(View.VISIBLE);
            } else { // 隐藏
                bodySizeItemView.setVisibility(View.GONE);
                // Leaving a custom-made value also drops any body size already picked.
                presenter.setBodySize(null);
            }
        }
        // The whole grid is refreshed, since changing one spec can change other values' enabled
        // state and the selected marks.
        this.adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBodySizePickEvent(BodySizePickEvent event) {
        // Delivered on the main thread from the body-size picker while the dialog is registered;
        // the presenter decides what to redraw.
        this.presenter.setBodySize(event.getBodySize());
    }

    @Override
    public void onBodySizeChanged(BodySize bodySize) {
        // A null size blanks the text but leaves the row's visibility as it was.
        if (bodySize == null) {
            bodySizeTextView.setText("");
        } else {
            bodySizeItemView.setVisibility(View.VISIBLE); // 每次设置BodySize时,自动显示尺码项
            bodySizeTextView.setText(bodySize.getBodySizeString());
        }
    }

    @OnClick(R.id.bodySizeItemView)
    public void onBodySizeItemViewClick() {
        // The picker opens only after login, and its result comes back as a BodySizePickEvent.
        LoginManager.actionNeedLoginSuccess(getContext(), new LoginSuccessCallback() {
            @Override
            public void onLoginSuccess() {
                BodySizeListActivity.openForPick(SKUDialog.this.getContext());
            }
        });
    }

    @OnTextChanged(R.id.numberTextView)
    public void onNumberTextViewChanged() {
        // Text that cannot be parsed, such as "" or a value past int range, is ignored, so the
        // presenter keeps its last number; zero and negatives are passed on as they are.
        int number = 0;
        try {
            number = Integer.valueOf(numberTextView.getText().toString().trim());
        } catch (Exception e) {
            return;
        }
        this.presenter.setNumber(number);
    }
}
