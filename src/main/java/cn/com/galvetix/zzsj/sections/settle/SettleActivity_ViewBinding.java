/*
 * Binds SettleActivity's views and clicks. The list, remark and total views are required and fail
 * if missing. The header views are looked up as optional and left null when absent. The
 * address-row click is wired only if that view is found, while the submit button is required.
 * unbind clears every field and removes any listener it attached.
 */
package cn.com.galvetix.zzsj.sections.settle;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class SettleActivity_ViewBinding<T extends SettleActivity> extends BaseActivity_ViewBinding<T> {
  private View settleAddressView;
  private View submitButtonView;

  @UiThread
  public SettleActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.remarkEditText = Utils.findRequiredViewAsType(source, R.id.remarkEditText, "field 'remarkEditText'", TextView.class);
    target.sumPriceTextView = Utils.findRequiredViewAsType(source, R.id.sumPriceTextView, "field 'sumPriceTextView'", TextView.class);
    // A plain findViewById leaves the field null when the view is missing, with no error.
    target.noneAddressView = source.findViewById(R.id.noneAddressView);
    // Optional lookups still check the type when the view exists and return null when it does not.
    target.nameTextView = Utils.findOptionalViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.mobileTextView = Utils.findOptionalViewAsType(source, R.id.mobileTextView, "field 'mobileTextView'", TextView.class);
    target.addressTextView = Utils.findOptionalViewAsType(source, R.id.addressTextView, "field 'addressTextView'", TextView.class);
    View view;
    // Matching @Optional on the handler, the click is attached only if the address row exists.
    view = source.findViewById(R.id.settleAddressView);
    if (view != null) {
      settleAddressView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onNoneAddressViewClick(p0);
        }
      });
    }
    // The submit button is required, so a layout without it fails at bind time.
    view = Utils.findRequiredView(source, R.id.submitButton, "method 'onSubmitButtonClick'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    // The fields are cleared after super.unbind(), so the activity holds no stale view references.
    target.listView = null;
    target.remarkEditText = null;
    target.sumPriceTextView = null;
    target.noneAddressView = null;
    target.nameTextView = null;
    target.mobileTextView = null;
    target.addressTextView = null;

    // The null check mirrors the optional binding, because this listener may never have been
    // attached.
    if (settleAddressView != null) {
      settleAddressView.setOnClickListener(null);
      settleAddressView = null;
    }
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
