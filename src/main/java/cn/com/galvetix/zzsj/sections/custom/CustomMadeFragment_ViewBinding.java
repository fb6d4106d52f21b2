/*
 * Binds CustomMadeFragment's ListView and SwipeRefreshLayout on top of the base fragment binding,
 * and clears them after the base unbind.
 */
package cn.com.galvetix.zzsj.sections.custom;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseFragment_ViewBinding;

public class CustomMadeFragment_ViewBinding<T extends CustomMadeFragment> extends BaseFragment_ViewBinding<T> {
  @UiThread
  public CustomMadeFragment_ViewBinding(T target, View source) {
    super(target, source);

    // Required lookups: a layout without either id throws at bind time instead of leaving a null
    // field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Captured before super.unbind() nulls this.target; the local copy is what lets the fields
    // below be cleared.
    T target = this.target;
    super.unbind();

    target.listView = null;
    target.swipeRefreshLayout = null;
  }
}
