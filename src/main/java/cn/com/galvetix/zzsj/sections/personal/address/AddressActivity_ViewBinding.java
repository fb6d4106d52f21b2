/*
 * Connects AddressActivity's annotated fields and its area click handler to views found in the
 * given source view, and unbind undoes this. Each lookup is required, so a missing id fails at
 * bind time. The area view is also kept in a field so its listener can be removed later.
 */
package cn.com.galvetix.zzsj.sections.personal.address;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class AddressActivity_ViewBinding<T extends AddressActivity> extends BaseActivity_ViewBinding<T> {

    private View areaView;

    @UiThread
    public AddressActivity_ViewBinding(final T target, View source) {
        super(target, source);
        target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", TextView.class);
        target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.mobileEditText, "field 'mobileEditText'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.areaTextView, "field 'areaTextView' and method 'onAreaTextViewClick'");
        target.areaTextView = Utils.castView(view, R.id.areaTextView, "field 'areaTextView'", TextView.class);
        areaView = view;
        // The debouncing listener filters out rapid repeated clicks, so a double tap does not open
        // the region picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAreaTextViewClick();
            }
        });
        target.detailEditText = Utils.findRequiredViewAsType(source, R.id.detailEditText, "field 'detailEditText'", TextView.class);
        target.defaultCheckBox = Utils.findRequiredViewAsType(source, R.id.defaultCheckBox, "field 'defaultCheckBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before super.unbind, so the fields can still be cleared
        // whatever the base class does with this.target.
        T target = this.target;
        super.unbind();
        target.nameEditText = null;
        target.mobileEditText = null;
        target.areaTextView = null;
        target.detailEditText = null;
        target.defaultCheckBox = null;
        areaView.setOnClickListener(null);
        areaView = null;
    }
}
