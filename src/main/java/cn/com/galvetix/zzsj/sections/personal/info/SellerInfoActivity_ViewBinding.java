/*
 * Binds SellerInfoActivity's two text views on top of the base activity binding and nulls them
 * after the base unbind.
 */
package cn.com.galvetix.zzsj.sections.personal.info;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class SellerInfoActivity_ViewBinding<T extends SellerInfoActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public SellerInfoActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Required lookups: a layout without either id throws at bind time.
        target.typeTextView = Utils.findRequiredViewAsType(source, R.id.typeTextView, "field 'typeTextView'", TextView.class);
        target.groupTextView = Utils.findRequiredViewAsType(source, R.id.groupTextView, "field 'groupTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        // Captured before super.unbind() nulls this.target.
        T target = this.target;

        super.unbind();

        target.typeTextView = null;
        target.groupTextView = null;
    }
}
