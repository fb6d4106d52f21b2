/*
 * Wires a HomeAdapter.HeaderFooterHolder to the views under its item view. Four fields are looked
 * up optionally, so any of them stays null when the layout lacks that view. Six views, when
 * present, get click listeners that all call the holder's onHolderButtonClick. The views that got
 * listeners are kept in fields so unbind can detach them and null out the holder's fields; unbind
 * may run only once per binding.
 */
package cn.com.galvetix.zzsj.sections.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.widget.MyImageView;

import org.cc.android.widget.PageControlView;

public class HomeAdapter$HeaderFooterHolder_ViewBinding<T extends HomeAdapter.HeaderFooterHolder> implements Unbinder {
  protected T target;

  /**
   * Each of these six fields keeps a view that got a click listener, or stays null when the source
   * layout has no such view. unbind uses them to detach the listeners.
   */
  private View view2131493121;

  private View view2131493123;

  private View view2131493124;

  private View view2131493125;

  private View view2131493122;

  private View view2131493000;

  @UiThread
  public HomeAdapter$HeaderFooterHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.pageControlView = Utils.findOptionalViewAsType(source, R.id.pageControlView, "field 'pageControlView'", PageControlView.class);
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.imageView = Utils.findOptionalViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    // One variable is reused for each lookup; each view found is stored in its own field before
    // its listener is set.
    View view;
    view = source.findViewById(R.id.homeHeaderView);
    if (view != null) {
      view2131493121 = view;
      // A debounced listener, so a rapid burst of taps reaches the holder once. The tapped view is
      // passed on so the holder can switch on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onHolderButtonClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.manButton);
    if (view != null) {
      view2131493123 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onHolderButtonClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.womanButton);
    if (view != null) {
      view2131493124 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onHolderButtonClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.shoesButton);
    if (view != null) {
      view2131493125 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onHolderButtonClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.homeButtonAD);
    if (view != null) {
      view2131493122 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onHolderButtonClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.customMadeButton);
    if (view != null) {
      view2131493000 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onHolderButtonClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first unbind set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.pageControlView = null;
    target.viewPager = null;
    target.imageView = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the holder after unbinding.
    if (view2131493121 != null) {
      view2131493121.setOnClickListener(null);
      view2131493121 = null;
    }
    if (view2131493123 != null) {
      view2131493123.setOnClickListener(null);
      view2131493123 = null;
    }
    if (view2131493124 != null) {
      view2131493124.setOnClickListener(null);
      view2131493124 = null;
    }
    if (view2131493125 != null) {
      view2131493125.setOnClickListener(null);
      view2131493125 = null;
    }
    if (view2131493122 != null) {
      view2131493122.setOnClickListener(null);
      view2131493122 = null;
    }
    if (view2131493000 != null) {
      view2131493000.setOnClickListener(null);
      view2131493000 = null;
    }

    this.target = null;
  }
}
