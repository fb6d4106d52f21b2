/*
 * Binds RegisterActivity's captcha, agree and protocol buttons and its password field, and
 * attaches debounced click listeners that route six views to their handlers. A view that is both a
 * field and a click target is looked up once and then cast, so one lookup serves both uses. Every
 * view with a listener is kept in a field, so unbind can remove the listener and clear the
 * reference after nulling the activity's bound fields.
 */
package cn.com.galvetix.zzsj.sections.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> extends BaseActivity_ViewBinding<T> {

    private View captchaButtonView;
    private View agreeButtonView;
    private View protocolButtonView;
    private View closeButtonView;
    private View submitButtonView;
    private View switchPasswordViewView;

    @UiThread
    public RegisterActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // The description names both uses, so a missing id reports the field and the method
        // together.
        view = Utils.findRequiredView(source, R.id.captchaButton, "field 'captchaButton' and method 'onCaptchaButtonClick'");
        // castView fails if the view found is not a TextView.
        target.captchaButton = Utils.castView(view, R.id.captchaButton, "field 'captchaButton'", TextView.class);
        captchaButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCaptchaButtonClick();
            }
        });

        // The password field has no click handler; the visibility toggle is wired to
        // switchPasswordView instead.
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", TextView.class);

        view = Utils.findRequiredView(source, R.id.agreeButton, "field 'agreeButton' and method 'onAgreeButtonClick'");
        target.agreeButton = Utils.castView(view, R.id.agreeButton, "field 'agreeButton'", TextView.class);
        agreeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAgreeButtonClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.protocolButton, "field 'protocolButton' and method 'onProtocolButtonClick'");
        target.protocolButton = Utils.castView(view, R.id.protocolButton, "field 'protocolButton'", TextView.class);
        protocolButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProtocolButtonClick();
            }
        });

        // closeButton and the views below only carry a listener, so the activity gets no field for
        // them.
        view = Utils.findRequiredView(source, R.id.closeButton, "method 'onCloseButtonClick'");
        closeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Only onCloseButtonClick takes the clicked view; the other handlers are called
                // with no argument.
                target.onCloseButtonClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.submitButton, "method 'onSubmitButtonClick'");
        submitButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitButtonClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.switchPasswordView, "method 'onSwitchPasswordViewClick'");
        switchPasswordViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSwitchPasswordViewClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Captured before super.unbind, so the activity's fields can be cleared through it
        // whatever the base binding resets.
        T target = this.target;

        super.unbind();

        target.captchaButton = null;
        target.passwordEditText = null;
        target.agreeButton = null;
        target.protocolButton = null;

        // unbind must run only once, because a repeat would dereference these fields after they
        // were nulled.
        captchaButtonView.setOnClickListener(null);
        captchaButtonView = null;
        agreeButtonView.setOnClickListener(null);
        agreeButtonView = null;
        protocolButtonView.setOnClickListener(null);
        protocolButtonView = null;
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
        switchPasswordViewView.setOnClickListener(null);
        switchPasswordViewView = null;
    }
}
