/*
 * Binds the optional navigation bar of a BaseFragment's view and clears it on unbind; the fragment
 * bindings below extend it and call super in both places.
 */
package cn.com.galvetix.zzsj.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;

import org.cc.android.widget.NavigationBar;

public class BaseFragment_ViewBinding<T extends BaseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BaseFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A view without R.id.navigationBar leaves the field null instead of throwing.
    target.navigationBar = Utils.findOptionalViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navigationBar = null;

    this.target = null;
  }
}
