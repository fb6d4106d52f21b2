/*
 * Binds PayMethodDialog's views and clicks by id. It looks up each view in the source view, casts
 * it to the field's type and stores it on the dialog. It then attaches debouncing listeners that
 * forward taps to the dialog's handler methods. unbind reverses this by clearing the dialog's
 * fields and detaching every listener it set.
 */
package cn.com.galvetix.zzsj.sections.settle;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.widget.BottomDialog_ViewBinding;

public class PayMethodDialog_ViewBinding<T extends PayMethodDialog> extends BottomDialog_ViewBinding<T> {
  /**
   * These hold each clickable view so unbind can detach its listener, including close and pay,
   * which have no field on the dialog.
   */
  private View alipayButtonView;
  private View weixinButtonView;
  private View closeButtonView;
  private View payButtonView;

  @UiThread
  public PayMethodDialog_ViewBinding(final T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted description names the field in that error.
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.priceTextView, "field 'priceTextView'", TextView.class);
    target.numberTextView = Utils.findRequiredViewAsType(source, R.id.numberTextView, "field 'numberTextView'", TextView.class);
    View view;
    // One lookup serves both the field and the click binding, so the description names both.
    view = Utils.findRequiredView(source, R.id.alipayButton, "field 'alipayButton' and method 'onPayMethodClick'");
    target.alipayButton = Utils.castView(view, R.id.alipayButton, "field 'alipayButton'", TextView.class);
    alipayButtonView = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive right after an accepted
    // one, which keeps a double tap from firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayMethodClick(p0);
      }
    });
    // Both pay-method buttons forward to the same handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.weixinButton, "field 'weixinButton' and method 'onPayMethodClick'");
    target.weixinButton = Utils.castView(view, R.id.weixinButton, "field 'weixinButton'", TextView.class);
    weixinButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayMethodClick(p0);
      }
    });
    // The close and pay buttons are needed only for their clicks, so the view is kept here and not
    // assigned to the dialog.
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'onCloseButtonClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.payButton, "method 'onPayButtonClick'");
    payButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind() so the dialog's fields can still be
    // cleared afterwards.
    T target = this.target;
    super.unbind();

    target.priceTextView = null;
    target.numberTextView = null;
    target.alipayButton = null;
    target.weixinButton = null;

    // Removing the listeners stops later clicks from calling into a dialog that is no longer
    // bound.
    alipayButtonView.setOnClickListener(null);
    alipayButtonView = null;
    weixinButtonView.setOnClickListener(null);
    weixinButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;
  }
}
