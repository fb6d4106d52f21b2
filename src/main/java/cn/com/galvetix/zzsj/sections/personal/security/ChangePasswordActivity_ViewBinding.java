/*
 * ButterKnife binding for ChangePasswordActivity. It has no bound fields, only the submit button,
 * whose debouncing listener calls onSubmitButtonClick. unbind detaches the listener and drops the
 * view reference.
 */
package cn.com.galvetix.zzsj.sections.personal.security;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> extends BaseActivity_ViewBinding<T> {

    private View submitButtonView;

    @UiThread
    public ChangePasswordActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view = Utils.findRequiredView(source, R.id.submitButton, "method 'onSubmitButtonClick'");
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
        // Unlike the other bindings, no target field needs clearing, so no local copy of target is
        // taken.
        super.unbind();
        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
    }
}
