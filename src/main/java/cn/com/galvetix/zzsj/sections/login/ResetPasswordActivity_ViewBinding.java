/*
 * Binds ResetPasswordActivity's captcha button field and routes clicks on the captcha, close and
 * submit buttons to the activity's handlers. Each clicked view is kept in a field so unbind() can
 * detach its listener and drop the reference.
 */
package cn.com.galvetix.zzsj.sections.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class ResetPasswordActivity_ViewBinding<T extends ResetPasswordActivity> extends BaseActivity_ViewBinding<T> {
  private View view2131493172;

  private View view2131492992;

  private View view2131492974;

  @UiThread
  public ResetPasswordActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, and
    // castView checks that the view is a TextView; the same view then also gets the captcha click
    // handler.
    target.captchaButton = Utils.castView(
        view = Utils.findRequiredView(source, R.id.captchaButton, "field 'captchaButton' and method 'onCaptchaButtonClick'"),
        R.id.captchaButton, "field 'captchaButton'", TextView.class);
    view2131493172 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap does not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onCaptchaButtonClick();
        }
    });
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'onCloseButtonClick'");
    view2131492992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onCloseButtonClick(p0);
        }
    });
    view = Utils.findRequiredView(source, R.id.submitButton, "method 'onSubmitButtonClick'");
    view2131492974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onSubmitButtonClick();
        }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before super.unbind() so the field can still be cleared whatever the
    // superclass does with this.target.
    T target = this.target;
    super.unbind();

    target.captchaButton = null;
    // Listeners are removed as well as references, so the views stop calling into a released
    // activity.
    view2131493172.setOnClickListener(null);
    view2131493172 = null;
    view2131492992.setOnClickListener(null);
    view2131492992 = null;
    view2131492974.setOnClickListener(null);
    view2131492974 = null;

  }
}
