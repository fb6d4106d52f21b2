/*
 * ButterKnife binding for SecurityActivity. The two text views are assigned to the activity's
 * fields with a type check, and the mobile and password items get debouncing listeners that call
 * the activity's handlers. The item views are kept in fields so unbind can remove those listeners.
 * unbind also clears the text-view fields.
 */
package cn.com.galvetix.zzsj.sections.personal.security;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class SecurityActivity_ViewBinding<T extends SecurityActivity> extends BaseActivity_ViewBinding<T> {

    private View mobileItemView;

    private View passwordItemView;

    @UiThread
    public SecurityActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;

        // findRequiredViewAsType finds and casts in one call. These views have no click handler,
        // so their references are not kept in this binding.
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
        target.mobileTextView = Utils.findRequiredViewAsType(source, R.id.mobileTextView, "field 'mobileTextView'", TextView.class);

        view = Utils.findRequiredView(source, R.id.mobileItemView, "method 'onMobileItemViewClick'");
        mobileItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMobileItemViewClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.passwordItemView, "method 'onPasswordItemViewClick'");
        passwordItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPasswordItemViewClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Captured before super.unbind so both text-view fields can be cleared after the base
        // unbind.
        T target = this.target;

        super.unbind();

        target.nameTextView = null;
        target.mobileTextView = null;

        // Each stored item view drops its listener before being released, which breaks the
        // reference from the view back to the activity.
        mobileItemView.setOnClickListener(null);
        mobileItemView = null;
        passwordItemView.setOnClickListener(null);
        passwordItemView = null;
    }
}
