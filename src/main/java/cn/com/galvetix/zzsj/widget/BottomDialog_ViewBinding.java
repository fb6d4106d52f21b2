/*
 * Binds a BottomDialog's root layout to its field and clears it on unbind; a second unbind throws.
 */
package cn.com.galvetix.zzsj.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import cn.com.galvetix.zzsj.R;

public class BottomDialog_ViewBinding<T extends BottomDialog> implements Unbinder {
  protected T target;

  @UiThread
  public BottomDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Plain findViewById, so a view without R.id.rootLayout leaves the field null instead of
    // throwing.
    target.rootLayout = source.findViewById(R.id.rootLayout);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootLayout = null;

    this.target = null;
  }
}
