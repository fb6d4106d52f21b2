/*
 * Binds the navigation bar and root layout that BaseActivity layouts may have to the activity's
 * fields, and clears them on unbind. Subclass bindings call this constructor first and clear their
 * own fields after calling super.unbind().
 */
package cn.com.galvetix.zzsj.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;

import org.cc.android.widget.NavigationBar;

public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Optional lookup: a layout without a navigation bar leaves the field null instead of
    // throwing.
    target.navigationBar = Utils.findOptionalViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    // Plain findViewById, so a missing rootLayout is also just null.
    target.rootLayout = source.findViewById(R.id.rootLayout);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navigationBar = null;
    target.rootLayout = null;

    this.target = null;
  }
}
