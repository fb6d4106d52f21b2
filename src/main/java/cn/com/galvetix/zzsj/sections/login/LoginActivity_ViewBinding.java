/*
 * Binds LoginActivity's two text fields and wires its four buttons to the matching click handlers.
 * Each button view is kept in a field so that unbind can detach its listener and drop every
 * reference. findRequiredView fails in the constructor when an id is missing from the layout, and
 * DebouncingOnClickListener ignores a click that arrives straight after another.
 */
package cn.com.galvetix.zzsj.sections.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding<T extends LoginActivity> extends BaseActivity_ViewBinding<T> {

    private View registerButtonView;
    private View closeButtonView;
    private View submitButtonView;
    private View forgetPasswordButtonView;

    @UiThread
    public LoginActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // The description strings are only used in the error message when the view is missing or
        // has the wrong type.
        target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.mobileEditText, "field 'mobileEditText'", TextView.class);
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", TextView.class);

        View view;
        // One local is reused for every button; the fields keep each view for unbind.
        view = Utils.findRequiredView(source, R.id.registerButton, "method 'onRegisterButtonClick'");
        registerButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegisterButtonClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.closeButton, "method 'onCloseButtonClick'");
        closeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseButtonClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.submitButton, "method 'onSubmitButtonClick'");
        submitButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Only the register and close handlers receive the clicked view; submit and
                // forgetPassword are called with no argument.
                target.onSubmitButtonClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.forgetPasswordButton, "method 'onForgetPasswordButtonClick'");
        forgetPasswordButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onForgetPasswordButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Captured before super.unbind, so the activity's fields can still be cleared through it
        // whatever the base binding resets.
        T target = this.target;

        super.unbind();

        target.mobileEditText = null;
        target.passwordEditText = null;

        // unbind must run only once, because a second call would dereference these fields after
        // they were nulled.
        registerButtonView.setOnClickListener(null);
        registerButtonView = null;
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
        forgetPasswordButtonView.setOnClickListener(null);
        forgetPasswordButtonView = null;
    }
}
