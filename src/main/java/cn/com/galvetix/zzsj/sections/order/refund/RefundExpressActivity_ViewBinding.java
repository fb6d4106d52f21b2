/*
 * Looks up the courier-name and tracking-number views of RefundExpressActivity by id, failing if
 * either is absent or is not a TextView. unbind clears both fields after the base binding has been
 * released. No listeners are attached here, so unbind has nothing to detach.
 */
package cn.com.galvetix.zzsj.sections.order.refund;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class RefundExpressActivity_ViewBinding<T extends RefundExpressActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public RefundExpressActivity_ViewBinding(T target, View source) {
        super(target, source);
        target.shipperNameTextView = Utils.findRequiredViewAsType(source, R.id.shipperNameTextView, "field 'shipperNameTextView'", TextView.class);
        target.logisticCodeTextView = Utils.findRequiredViewAsType(source, R.id.logisticCodeTextView, "field 'logisticCodeTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();
        target.shipperNameTextView = null;
        target.logisticCodeTextView = null;
    }
}
