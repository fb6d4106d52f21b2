/*
 * Binds a SKUViewHolder's views from its item view and sends clicks on the itemView to
 * onTitleTextViewClick through a debouncing listener. unbind undoes this: it clears the fields,
 * removes the click listener and drops the target, so a second unbind throws. titleTextView and
 * itemView must exist in the layout, while pointView and titleLabel may be absent and left null.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;

// Generated code from Butter Knife. Do not modify!
public class SKUAdapter$SKUViewHolder_ViewBinding<T extends SKUAdapter.SKUViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the same view.
   */
  private View view2131493116;

  @UiThread
  public SKUAdapter$SKUViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Plain findViewById and the optional lookup both give null when the id is missing, which
    // suits layouts that have no point or label.
    target.pointView = source.findViewById(R.id.pointView);
    target.titleLabel = Utils.findOptionalViewAsType(source, R.id.titleLabel, "field 'titleLabel'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.itemView, "method 'onTitleTextViewClick'");
    view2131493116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleTextViewClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pointView = null;
    target.titleLabel = null;
    target.titleTextView = null;

    view2131493116.setOnClickListener(null);
    view2131493116 = null;

    this.target = null;
  }
}
