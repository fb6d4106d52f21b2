/*
 * Binds RefundLogsActivity's views and click handlers to the inflated layout and releases them on
 * unbind. The constructor looks up each required view by id, stores it in the activity's fields
 * and attaches debounced click listeners that call the activity's handlers. The two clickable
 * views are also kept here so unbind can detach their listeners.
 */
package cn.com.galvetix.zzsj.sections.order.refund;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class RefundLogsActivity_ViewBinding<T extends RefundLogsActivity> extends BaseActivity_ViewBinding<T> {
    private View view2131493049;
    private View view2131493048;

    @UiThread
    public RefundLogsActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.bottomLayout = Utils.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
        // The bottom button view is looked up once: it is cast to TextView for the field, and the
        // raw view is kept for later listener removal.
        View view = Utils.findRequiredView(source, R.id.bottomButton, "field 'bottomButton' and method 'onBottomButtonClick'");
        target.bottomButton = Utils.castView(view, R.id.bottomButton, "field 'bottomButton'", TextView.class);
        view2131493049 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is cast to the handler's TextView parameter before the call.
                target.onBottomButtonClick(Utils.castParam(p0, "doClick", 0, "onBottomButtonClick", 0));
            }
        });
        target.logisticButton = Utils.findRequiredView(source, R.id.logisticButton, "field 'logisticButton' and method 'onLogisticButtonClick'");
        view2131493048 = target.logisticButton;
        view2131493048.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogisticButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();

        target.listView = null;
        target.bottomLayout = null;
        target.bottomButton = null;
        target.logisticButton = null;

        // Listeners are removed before the references are dropped, so these views no longer call
        // into the released activity.
        view2131493049.setOnClickListener(null);
        view2131493049 = null;
        view2131493048.setOnClickListener(null);
        view2131493048 = null;
    }
}
