/*
 * Binds a product cell's image, title and price views and sends taps on the cell to
 * target.onProductCellClick. With no base binding, it does its own already-unbound check and
 * removes the click listener itself.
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
import cn.com.galvetix.zzsj.widget.MyImageView;

public class ProductViewHolder_ViewBinding<T extends ProductViewHolder> implements Unbinder {
  protected T target;

  /**
   * The cell view has no field on the target, so this is the only reference unbind can use to
   * remove the listener.
   */
  private View productCellViewSource;

  @UiThread
  public ProductViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.priceTextView, "field 'priceTextView'", TextView.class);
    // Required: a row layout without R.id.productCellView throws at bind time.
    view = Utils.findRequiredView(source, R.id.productCellView, "method 'onProductCellClick'");
    productCellViewSource = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click has been
    // re-enabled, so a quick double tap calls onProductCellClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProductCellClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.titleTextView = null;
    target.priceTextView = null;

    // Removing the listener keeps a reused cell view from calling into the unbound holder.
    productCellViewSource.setOnClickListener(null);
    productCellViewSource = null;

    this.target = null;
  }
}
