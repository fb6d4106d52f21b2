/*
 * Connects OrderListActivity to its layout: three fields are filled from the view tree, and five
 * tab buttons get click listeners that all call onTabButtonClick with the clicked view. Each
 * button is kept in a field so unbind can remove its listener later. Every lookup is required, so
 * a layout missing any of these ids fails inside the constructor rather than later. unbind clears
 * the activity's fields and the button listeners, undoing the constructor.
 */
package cn.com.galvetix.zzsj.sections.order.list;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class OrderListActivity_ViewBinding<T extends OrderListActivity> extends BaseActivity_ViewBinding<T> {

    private View allButtonView;
    private View waitForPayButtonView;
    private View waitForDeliverButtonView;
    private View waitForSignButtonView;
    private View refundButtonView;

    @UiThread
    public OrderListActivity_ViewBinding(final T target, View source) {
        super(target, source);
        target.tabHeaderView = Utils.findRequiredViewAsType(source, R.id.tabHeaderView, "field 'tabHeaderView'", LinearLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        View view;
        // The "method 'onTabButtonClick'" text is only used in the error message if the view is
        // missing.
        view = Utils.findRequiredView(source, R.id.allButton, "method 'onTabButtonClick'");
        allButtonView = view;
        // The debouncing listener ignores a click that arrives right after another, so a fast
        // double tap does not start two tab switches.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.waitForPayButton, "method 'onTabButtonClick'");
        waitForPayButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.waitForDeliverButton, "method 'onTabButtonClick'");
        waitForDeliverButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.waitForSignButton, "method 'onTabButtonClick'");
        waitForSignButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.refundButton, "method 'onTabButtonClick'");
        refundButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabButtonClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Captured before the base unbind runs so the fields below can still be cleared on this
        // target.
        T target = this.target;

        super.unbind();

        target.tabHeaderView = null;
        target.listView = null;
        target.swipeRefreshLayout = null;
        // Clearing each listener drops the button's reference to the activity held by the
        // anonymous listener.
        allButtonView.setOnClickListener(null);
        allButtonView = null;
        waitForPayButtonView.setOnClickListener(null);
        waitForPayButtonView = null;
        waitForDeliverButtonView.setOnClickListener(null);
        waitForDeliverButtonView = null;
        waitForSignButtonView.setOnClickListener(null);
        waitForSignButtonView = null;
        refundButtonView.setOnClickListener(null);
        refundButtonView = null;
    }
}
