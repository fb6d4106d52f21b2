/*
 * Wires OrderDetailActivity's fields and listeners to views found under source, and undoes this in
 * unbind. The list, refresh layout and the three buttons use required lookups that fail with the
 * given description when absent. Header and footer views use optional lookups and stay null when
 * absent, which is why binding must follow attaching them. All three buttons call
 * onBottomButtonClick, list rows call onListViewItemClick, and views with listeners are kept in
 * fields so unbind can detach them.
 */
package cn.com.galvetix.zzsj.sections.order.detail;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * The customer service button has no activity field, so this is its only reference.
   */
  private View listViewView;
  private View leftButtonView;
  private View rightButtonView;
  private View customerServiceButtonView;

  @UiThread public OrderDetailActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // The description names both the field and the method and appears in the error when the view
    // is missing.
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView' and method 'onListViewItemClick'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    listViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onListViewItemClick(p0, p1, p2, p3);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.leftButton, "field 'leftButton' and method 'onBottomButtonClick'");
    target.leftButton = Utils.castView(view, R.id.leftButton, "field 'leftButton'", TextView.class);
    leftButtonView = view;
    // DebouncingOnClickListener drops clicks on any debounced view until a re-enable posted to the
    // main thread runs, so a quick double tap triggers one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam casts the clicked View to the TextView that onBottomButtonClick takes, and
        // throws if it is not one.
        target.onBottomButtonClick(Utils.castParam(p0, "doClick", 0, "onBottomButtonClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.rightButton, "field 'rightButton' and method 'onBottomButtonClick'");
    target.rightButton = Utils.castView(view, R.id.rightButton, "field 'rightButton'", TextView.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBottomButtonClick(Utils.castParam(p0, "doClick", 0, "onBottomButtonClick", 0));
      }
    });
    target.statusTextView = Utils.findOptionalViewAsType(source, R.id.statusTextView, "field 'statusTextView'", TextView.class);
    target.point1 = Utils.findOptionalViewAsType(source, R.id.point1, "field 'point1'", TextView.class);
    target.point2 = Utils.findOptionalViewAsType(source, R.id.point2, "field 'point2'", TextView.class);
    target.point3 = Utils.findOptionalViewAsType(source, R.id.point3, "field 'point3'", TextView.class);
    target.point4 = Utils.findOptionalViewAsType(source, R.id.point4, "field 'point4'", TextView.class);
    // Line views are plain Views, fetched with findViewById with no type check, and are null when
    // absent.
    target.line1 = source.findViewById(R.id.line1);
    target.line2 = source.findViewById(R.id.line2);
    target.line3 = source.findViewById(R.id.line3);
    target.line4 = source.findViewById(R.id.line4);
    target.nameTextView = Utils.findOptionalViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.addressTextView = Utils.findOptionalViewAsType(source, R.id.addressTextView, "field 'addressTextView'", TextView.class);
    target.numberTextView = Utils.findOptionalViewAsType(source, R.id.numberTextView, "field 'numberTextView'", TextView.class);
    target.sumPriceTextView = Utils.findOptionalViewAsType(source, R.id.sumPriceTextView, "field 'sumPriceTextView'", TextView.class);
    target.sumPriceTextView2 = Utils.findOptionalViewAsType(source, R.id.sumPriceTextView2, "field 'sumPriceTextView2'", TextView.class);
    target.remarkTextView = Utils.findOptionalViewAsType(source, R.id.remarkTextView, "field 'remarkTextView'", TextView.class);
    target.tradeNoTextView = Utils.findOptionalViewAsType(source, R.id.tradeNoTextView, "field 'tradeNoTextView'", TextView.class);
    target.createTimeTextView = Utils.findOptionalViewAsType(source, R.id.createTimeTextView, "field 'createTimeTextView'", TextView.class);
    target.closeTimeTextView = Utils.findOptionalViewAsType(source, R.id.closeTimeTextView, "field 'closeTimeTextView'", TextView.class);
    target.paidTimeTextView = Utils.findOptionalViewAsType(source, R.id.paidTimeTextView, "field 'paidTimeTextView'", TextView.class);
    target.sendTimeTextView = Utils.findOptionalViewAsType(source, R.id.sendTimeTextView, "field 'sendTimeTextView'", TextView.class);
    target.completeTimeTextView = Utils.findOptionalViewAsType(source, R.id.completeTimeTextView, "field 'completeTimeTextView'", TextView.class);
    // This button only gets a listener, but it must still be a TextView for castParam to succeed
    // on click.
    view = Utils.findRequiredView(source, R.id.customerServiceButton, "method 'onBottomButtonClick'");
    customerServiceButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBottomButtonClick(Utils.castParam(p0, "doClick", 0, "onBottomButtonClick", 0));
      }
    });
  }

  @Override public void unbind() {
    // Read into a local before super.unbind() so the fields below are cleared through this
    // reference, whatever the base class does with its own.
    T target = this.target;

    super.unbind();
    // Clearing every bound field drops the activity's references into the view tree.
    target.listView = null;
    target.swipeRefreshLayout = null;
    target.leftButton = null;
    target.rightButton = null;
    target.statusTextView = null;
    target.point1 = null;
    target.point2 = null;
    target.point3 = null;
    target.point4 = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.nameTextView = null;
    target.addressTextView = null;
    target.numberTextView = null;
    target.sumPriceTextView = null;
    target.sumPriceTextView2 = null;
    target.remarkTextView = null;
    target.tradeNoTextView = null;
    target.createTimeTextView = null;
    target.closeTimeTextView = null;
    target.paidTimeTextView = null;
    target.sendTimeTextView = null;
    target.completeTimeTextView = null;

    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    listViewView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    customerServiceButtonView.setOnClickListener(null);
    customerServiceButtonView = null;
  }
}
