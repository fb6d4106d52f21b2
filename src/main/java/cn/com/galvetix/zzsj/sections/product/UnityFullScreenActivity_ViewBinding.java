/*
 * Binds UnityFullScreenActivity's container by id and sends debounced exit button clicks to
 * onExitButtonClick. unbind runs the parent unbind, then clears the container field and the
 * button's click listener so neither keeps the activity reachable.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class UnityFullScreenActivity_ViewBinding<T extends UnityFullScreenActivity> extends BaseActivity_ViewBinding<T> {
    private View exitButton;

    @UiThread
    public UnityFullScreenActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.unityContainer = Utils.findRequiredViewAsType(source, R.id.unityContainer, "field 'unityContainer'", FrameLayout.class);

        View view = Utils.findRequiredView(source, R.id.exitButton, "method 'onExitButtonClick'");
        exitButton= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExitButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Taken before super.unbind so the container field can still be cleared afterward.
        T target = this.target;

        super.unbind();

        target.unityContainer = null;

        // The listener is removed before the field is nulled, so the button no longer holds the
        // activity.
        exitButton.setOnClickListener(null);
        exitButton = null;
    }
}
