/*
 * Binds CategoryFragment's RecyclerView and SwipeRefreshLayout on top of the base fragment
 * binding, and clears them after the base unbind.
 */
package cn.com.galvetix.zzsj.sections.category;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseFragment_ViewBinding;

public class CategoryFragment_ViewBinding<T extends CategoryFragment> extends BaseFragment_ViewBinding<T> {
  @UiThread
  public CategoryFragment_ViewBinding(T target, View source) {
    super(target, source);

    // Required lookups: a layout without either id throws at bind time instead of leaving a null
    // field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Captured before super.unbind() nulls this.target; the local copy is what lets the fields
    // below be cleared.
    T target = this.target;
    super.unbind();

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
