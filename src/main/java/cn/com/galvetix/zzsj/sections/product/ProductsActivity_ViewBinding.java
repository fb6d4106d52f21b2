/*
 * Binds ProductsActivity's refresh layout and RecyclerView on top of the base activity binding and
 * nulls them after the base unbind.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class ProductsActivity_ViewBinding<T extends ProductsActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public ProductsActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Required lookups: a layout without either id throws at bind time.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Captured before super.unbind() nulls this.target; the local copy is what lets the fields
    // below be cleared.
    T target = this.target;
    super.unbind();

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
