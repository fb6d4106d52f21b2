/*
 * Connects ChangeMobileActivity1 to its layout through ButterKnife. The constructor finds the
 * captcha and submit views in source, stores the captcha view in the activity's field and gives
 * both views debouncing click listeners that call the activity's handlers. unbind undoes each of
 * these steps, so the views stop referring to the activity.
 */
package cn.com.galvetix.zzsj.sections.personal.security;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class ChangeMobileActivity1_ViewBinding<T extends ChangeMobileActivity1> extends BaseActivity_ViewBinding<T> {

    private View captchaButtonView;

    private View submitButtonView;

    @UiThread
    public ChangeMobileActivity1_ViewBinding(final T target, View source) {
        super(target, source);

        View view;

        // findRequiredView fails if the id is missing. The description string names the field and
        // method for that error.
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
        // Kept in a local before super.unbind runs, so clearing the activity's field below does
        // not read this.target after the base unbind.
        T target = this.target;

        super.unbind();

        target.captchaButton = null;

        // Clearing the listeners drops the anonymous classes that hold target.
        captchaButtonView.setOnClickListener(null);
        captchaButtonView = null;
        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
    }
}
