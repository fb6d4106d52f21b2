/*
 * Connects ZoneFragment's annotated view fields and its click handler to views found in the
 * inflated layout. The constructor assigns eight fields and gives fourteen clickable views a
 * DebouncingOnClickListener that forwards to onZoneButtonClick. Each clickable view is also kept
 * in a private field of this binding. unbind nulls the fragment's fields and clears those
 * listeners, so the views and the fragment stop referring to each other.
 */
package cn.com.galvetix.zzsj.sections.personal;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseFragment_ViewBinding;
import cn.com.galvetix.zzsj.widget.MyImageView;

/**
 * T is bounded by ZoneFragment so the target's package-private fields can be assigned directly;
 * the superclass binds whatever BaseFragment declares.
 */
public class ZoneFragment_ViewBinding<T extends ZoneFragment> extends BaseFragment_ViewBinding<T> {
  /**
   * These fourteen fields hold the clickable views only so unbind can remove their listeners;
   * views that are just displayed are not kept here.
   */
  private View view2131493015;

  private View view2131493092;

  private View view2131493101;

  private View view2131493093;

  private View view2131493095;

  private View view2131493097;

  private View view2131493099;

  private View view2131493105;

  private View view2131493004;

  private View view2131493107;

  private View view2131493106;

  private View view2131493103;

  private View view2131493104;

  private View view2131493102;

  /**
   * findRequiredView throws when the id is absent from source, and the description string names
   * the field or method in that error. The listeners capture the final target, which is why unbind
   * must detach them.
   */
  @UiThread
  public ZoneFragment_ViewBinding(final T target, View source) {
    super(target, source);

    target.nicknameTextView = Utils.findRequiredViewAsType(source, R.id.nicknameTextView, "field 'nicknameTextView'", TextView.class);
    View view;
    // The avatar is both a field and a click target, so it is looked up once, cast to MyImageView
    // for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.avatarImageView, "field 'avatarImageView' and method 'onZoneButtonClick'");
    target.avatarImageView = Utils.castView(view, R.id.avatarImageView, "field 'avatarImageView'", MyImageView.class);
    view2131493015 = view;
    // The debouncing listener drops a click that follows another before it is handled, so a double
    // tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sellerInfoTextView, "field 'sellerInfoTextView' and method 'onZoneButtonClick'");
    target.sellerInfoTextView = Utils.castView(view, R.id.sellerInfoTextView, "field 'sellerInfoTextView'", TextView.class);
    view2131493092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneButtonClick(p0);
      }
    });
    // These views are display-only in the fragment, so they get no listener and no private field
    // here.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.waitPayCountTextView = Utils.findRequiredViewAsType(source, R.id.waitPayCountTextView, "field 'waitPayCountTextView'", TextView.class);
    target.waitDeliverCountTextView = Utils.findRequiredViewAsType(source, R.id.waitDeliverCountTextView, "field 'waitDeliverCountTextView'", TextView.class);
    target.waitReceiptCountTextView = Utils.findRequiredViewAsType(source, R.id.waitReceiptCountTextView, "field 'waitReceiptCountTextView'", TextView.class);
    target.waitRefundCountTextView = Utils.findRequiredViewAsType(source, R.id.waitRefundCountTextView, "field 'waitRefundCountTextView'", TextView.class);
    // Views used only for clicks have no fragment field; this reference is kept solely so unbind
    // can clear the listener.
    view = Utils.findRequiredView(source, R.id.allOrdersButton, "method 'onZoneButtonClick'");
    view2131493101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.waitPayOrdersButton, "method 'onZoneButtonClick'");
    view2131493093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.waitDeliverOrdersButton, "method 'onZoneButtonClick'");
    view2131493095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.waitReceiptOrdersButton, "method 'onZoneButtonClick'");
    view2131493097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.returnOrdersButton, "method 'onZoneButtonClick'");
    view2131493099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addressButton, "method 'onZoneButtonClick'");
    view2131493105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customerServiceButton, "method 'onZoneButtonClick'");
    view2131493004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsButton, "method 'onZoneButtonClick'");
    view2131493107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.securityButton, "method 'onZoneButtonClick'");
    view2131493106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personalInfoButton, "method 'onZoneButtonClick'");
    view2131493103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bodySizeButton, "method 'onZoneButtonClick'");
    view2131493104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nearbyStoreButton, "method 'onZoneButtonClick'");
    view2131493102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZoneButtonClick(p0);
      }
    });
  }

  /**
   * Meant to be called once: a second call would dereference the view fields already set to null
   * below.
   */
  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind, so the lines below do not depend on
    // what the superclass does with its own reference.
    T target = this.target;
    super.unbind();

    // Nulling the fields lets the view tree be released while the fragment lives on. It is also
    // why ZoneFragment's callbacks check getView() before touching views.
    target.nicknameTextView = null;
    target.avatarImageView = null;
    target.sellerInfoTextView = null;
    target.swipeRefreshLayout = null;
    target.waitPayCountTextView = null;
    target.waitDeliverCountTextView = null;
    target.waitReceiptCountTextView = null;
    target.waitRefundCountTextView = null;

    // Removing each listener drops the view's reference to the fragment captured in the listener,
    // so a view outliving the binding cannot keep the fragment alive or call it.
    view2131493015.setOnClickListener(null);
    view2131493015 = null;
    view2131493092.setOnClickListener(null);
    view2131493092 = null;
    view2131493101.setOnClickListener(null);
    view2131493101 = null;
    view2131493093.setOnClickListener(null);
    view2131493093 = null;
    view2131493095.setOnClickListener(null);
    view2131493095 = null;
    view2131493097.setOnClickListener(null);
    view2131493097 = null;
    view2131493099.setOnClickListener(null);
    view2131493099 = null;
    view2131493105.setOnClickListener(null);
    view2131493105 = null;
    view2131493004.setOnClickListener(null);
    view2131493004 = null;
    view2131493107.setOnClickListener(null);
    view2131493107 = null;
    view2131493106.setOnClickListener(null);
    view2131493106 = null;
    view2131493103.setOnClickListener(null);
    view2131493103 = null;
    view2131493104.setOnClickListener(null);
    view2131493104 = null;
    view2131493102.setOnClickListener(null);
    view2131493102 = null;
  }
}
