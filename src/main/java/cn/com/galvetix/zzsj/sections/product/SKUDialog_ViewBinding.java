/*
 * Connects SKUDialog's fields and handlers to views in the dialog layout, on top of what
 * BottomDialog_ViewBinding binds. Every lookup is required, so a missing id fails at bind time.
 * The number field gets a TextWatcher that calls onNumberTextViewChanged on each text change. Six
 * views get debouncing click listeners: the submit, shop-cart and buy buttons share
 * onSubmitButtonClick, subtract and add share onNumberChangeButtonClick, and the body-size row has
 * its own handler. unbind calls super first, then nulls the dialog's fields and removes the
 * watcher and every listener.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.widget.BottomDialog_ViewBinding;
import cn.com.galvetix.zzsj.widget.MyImageView;

// Generated code from Butter Knife. Do not modify!
public class SKUDialog_ViewBinding<T extends SKUDialog> extends BottomDialog_ViewBinding<T> {
  /**
   * Each view with a listener is kept so unbind can detach it; the watcher is kept because removal
   * needs the same instance.
   */
  private View view2131493038;
  private TextWatcher view2131493038TextWatcher;
  private View view2131493085;
  private View view2131492974;
  private View view2131493001;
  private View view2131493030;
  private View view2131493083;
  private View view2131493084;

  @UiThread
  public SKUDialog_ViewBinding(final T target, View source) {
    // The base binding runs first and binds the base dialog's views.
    super(target, source);

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.priceTextView, "field 'priceTextView'", TextView.class);
    target.priceTextView2 = Utils.findRequiredViewAsType(source, R.id.priceTextView2, "field 'priceTextView2'", TextView.class);
    target.skuInfoTextView = Utils.findRequiredViewAsType(source, R.id.skuInfoTextView, "field 'skuInfoTextView'", TextView.class);
    target.stockTextView = Utils.findRequiredViewAsType(source, R.id.stockTextView, "field 'stockTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // One view serves both as the numberTextView field and as the watcher's source, so the lookup
    // message names both uses.
    view = Utils.findRequiredView(source, R.id.numberTextView, "field 'numberTextView' and method 'onNumberTextViewChanged'");
    target.numberTextView = Utils.castView(view, R.id.numberTextView, "field 'numberTextView'", TextView.class);
    view2131493038 = view;
    // Only onTextChanged forwards the change. Since TextView.setText also notifies watchers, the
    // dialog's own setText calls reach onNumberTextViewChanged too.
    view2131493038TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNumberTextViewChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131493038TextWatcher);
    view = Utils.findRequiredView(source, R.id.bodySizeItemView, "field 'bodySizeItemView' and method 'onBodySizeItemViewClick'");
    target.bodySizeItemView = view;
    view2131493085 = view;
    // Debouncing listeners ignore a repeat click that arrives before they re-enable themselves on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBodySizeItemViewClick();
      }
    });
    target.bodySizeTextView = Utils.findRequiredViewAsType(source, R.id.bodySizeTextView, "field 'bodySizeTextView'", TextView.class);
    // The submit, shop-cart and buy buttons call the same handler, which tells them apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.submitButton, "field 'submitButton' and method 'onSubmitButtonClick'");
    target.submitButton = view;
    view2131492974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shopCartButton, "field 'shopCartButton' and method 'onSubmitButtonClick'");
    target.shopCartButton = view;
    view2131493001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buyButton, "field 'buyButton' and method 'onSubmitButtonClick'");
    target.buyButton = view;
    view2131493030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonClick(p0);
      }
    });
    // Subtract and add have no fields in the dialog; only their views are kept, for unbind.
    view = Utils.findRequiredView(source, R.id.subtractButton, "method 'onNumberChangeButtonClick'");
    view2131493083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberChangeButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addButton, "method 'onNumberChangeButtonClick'");
    view2131493084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberChangeButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local first, so its fields can still be cleared after super.unbind
    // runs.
    T target = this.target;

    super.unbind();

    target.imageView = null;
    target.titleTextView = null;
    target.priceTextView = null;
    target.priceTextView2 = null;
    target.skuInfoTextView = null;
    target.stockTextView = null;
    target.recyclerView = null;
    target.numberTextView = null;
    target.bodySizeItemView = null;
    target.bodySizeTextView = null;
    target.submitButton = null;
    target.shopCartButton = null;
    target.buyButton = null;

    ((TextView) view2131493038).removeTextChangedListener(view2131493038TextWatcher);
    // The watcher was removed from the number field above before both references are dropped.
    view2131493038TextWatcher = null;
    view2131493038 = null;
    // Clearing each listener stops these views from calling back into a dialog whose fields are
    // now null.
    view2131493085.setOnClickListener(null);
    view2131493085 = null;
    view2131492974.setOnClickListener(null);
    view2131492974 = null;
    view2131493001.setOnClickListener(null);
    view2131493001 = null;
    view2131493030.setOnClickListener(null);
    view2131493030 = null;
    view2131493083.setOnClickListener(null);
    view2131493083 = null;
    view2131493084.setOnClickListener(null);
    view2131493084 = null;
  }
}
