/*
 * ButterKnife binding for ChangeMobileActivity2, in the same shape as the first step's binding. It
 * looks up the captcha button and submit button, assigns the button to the activity's field, and
 * gives both views debouncing listeners that call the matching click handlers. The view references
 * are kept in fields so unbind can detach the listeners and release the views.
 */
package cn.com.galvetix.zzsj.sections.personal.security;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class ChangeMobileActivity2_ViewBinding<T extends ChangeMobileActivity2> extends BaseActivity_ViewBinding<T> {

    private View captchaButtonView;

    private View submitButtonView;

    @UiThread
    public ChangeMobileActivity2_ViewBinding(final T target, View source) {
        super(target, source);

        View view;

        // The description string is used only in the error that is thrown when the view is missing
        // from the layout.
        view = Utils.findRequiredView(source, R.id.captchaButton, "field 'captchaButton' and method 'onCaptchaButtonClick'");
        target.captchaButton = Utils.castView(view, R.id.captchaButton, "field 'captchaButton'", TextView.class);
        captchaButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCaptchaButtonClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.submitButton, "method 'onSubmitButtonClick'");
        submitButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSubmitButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Read before super.unbind so the activity's field can still be cleared afterwards.
        T target = this.target;

        super.unbind();

        target.captchaButton = null;

        // Without this, the views would keep the listener, and through it the activity, alive.
        captchaButtonView.setOnClickListener(null);
        captchaButtonView = null;
        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
    }
}
