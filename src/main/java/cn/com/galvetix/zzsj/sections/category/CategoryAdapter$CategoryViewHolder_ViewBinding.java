/*
 * Binds a CategoryViewHolder to its item view. It fills the optional imageView field and, when the
 * layout has an itemView child, sends that child's debounced clicks to onItemViewClick. unbind
 * undoes both and may be called only once.
 */
package cn.com.galvetix.zzsj.sections.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.widget.MyImageView;

public class CategoryAdapter$CategoryViewHolder_ViewBinding<T extends CategoryAdapter.CategoryViewHolder> implements Unbinder {
  protected T target;

  private View view2131493116;

  @UiThread
  public CategoryAdapter$CategoryViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Optional lookup: a layout without R.id.imageView leaves the field null instead of failing.
    target.imageView = Utils.findOptionalViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    view = source.findViewById(R.id.itemView);
    if (view != null) {
      view2131493116 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemViewClick();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;

    if (view2131493116 != null) {
      view2131493116.setOnClickListener(null);
      view2131493116 = null;
    }

    this.target = null;
  }
}
