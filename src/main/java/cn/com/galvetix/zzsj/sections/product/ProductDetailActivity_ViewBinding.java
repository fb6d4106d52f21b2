/*
 * Binds the product detail screen's views to fields of the activity, wires six click targets to
 * its handler methods, and undoes all of it on unbind. The constructor looks up each view in
 * source by id. It then stores the view in the target, attaches a debouncing click listener, or
 * both. The six clickable views are also kept in this binding's own fields. unbind clears every
 * target field and removes each listener through those kept references. A second unbind would
 * reach fields already set to null.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

import org.cc.android.widget.PageControlView;

public class ProductDetailActivity_ViewBinding<T extends ProductDetailActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Clickable views are kept only so unbind can detach their listeners; shopCartView and buyView
     * have no matching field in the activity.
     */
    private View groupPriceView;
    private View discountLayoutView;
    private View skuInfoView;
    private View detail3dView;
    private View shopCartView;
    private View buyView;

    @UiThread
    public ProductDetailActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // Each required lookup fails when the id is missing from the layout, and the quoted text
        // names the field or method in that error.
        target.viewPagerLayout = Utils.findRequiredView(source, R.id.viewPagerLayout, "field 'viewPagerLayout'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.pageControlView = Utils.findRequiredViewAsType(source, R.id.pageControlView, "field 'pageControlView'", PageControlView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
        target.priceTextView = Utils.findRequiredViewAsType(source, R.id.priceTextView, "field 'priceTextView'", TextView.class);
        target.priceTextView2 = Utils.findRequiredViewAsType(source, R.id.priceTextView2, "field 'priceTextView2'", TextView.class);

        // The same view serves as a field and a click target: it is found once, cast to the field
        // type, and then given a listener.
        View view = Utils.findRequiredView(source, R.id.groupPriceTextView, "field 'groupPriceTextView' and method 'onGroupPriceTextViewClick'");
        target.groupPriceTextView = Utils.castView(view, R.id.groupPriceTextView, "field 'groupPriceTextView'", TextView.class);
        groupPriceView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGroupPriceTextViewClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.discountLayout, "field 'discountLayout' and method 'onDiscountLayoutClick'");
        target.discountLayout = Utils.castView(view, R.id.discountLayout, "field 'discountLayout'", LinearLayout.class);
        discountLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDiscountLayoutClick();
            }
        });

        // skuInfoTextView, shopCartButton and buyButton all call onButtonClick with the clicked
        // view, so the activity tells them apart by that argument.
        view = Utils.findRequiredView(source, R.id.skuInfoTextView, "field 'skuInfoTextView' and method 'onButtonClick'");
        target.skuInfoTextView = Utils.castView(view, R.id.skuInfoTextView, "field 'skuInfoTextView'", TextView.class);
        skuInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.detail3dButton, "field 'detail3dButton' and method 'onDetail3DButtonClick'");
        target.detail3dButton = view;
        detail3dView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDetail3DButtonClick();
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);

        view = Utils.findRequiredView(source, R.id.shopCartButton, "method 'onButtonClick'");
        shopCartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.buyButton, "method 'onButtonClick'");
        buyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Takes target into a local before super.unbind(), so the fields below are cleared through
        // that reference whatever the base class does to its own.
        T target = this.target;

        super.unbind();

        target.viewPagerLayout = null;
        target.viewPager = null;
        target.pageControlView = null;
        target.webView = null;
        target.titleTextView = null;
        target.priceTextView = null;
        target.priceTextView2 = null;
        target.groupPriceTextView = null;
        target.discountLayout = null;
        target.skuInfoTextView = null;
        target.detail3dButton = null;
        target.scrollView = null;

        // Removing the listeners stops them from calling into the activity after unbind; each kept
        // reference is then dropped.
        groupPriceView.setOnClickListener(null);
        groupPriceView = null;
        discountLayoutView.setOnClickListener(null);
        discountLayoutView = null;
        skuInfoView.setOnClickListener(null);
        skuInfoView = null;
        detail3dView.setOnClickListener(null);
        detail3dView = null;
        shopCartView.setOnClickListener(null);
        shopCartView = null;
        buyView.setOnClickListener(null);
        buyView = null;
    }
}
