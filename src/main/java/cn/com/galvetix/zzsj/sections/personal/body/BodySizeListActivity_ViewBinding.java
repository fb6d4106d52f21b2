/*
 * Binds BodySizeListActivity's refresh layout and list, and routes the list's taps and long
 * presses to the target by position. unbind nulls the fields and removes both listeners through a
 * separately kept reference to the list view.
 */
package cn.com.galvetix.zzsj.sections.personal.body;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class BodySizeListActivity_ViewBinding<T extends BodySizeListActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Holds the list view so unbind can remove both listeners after the target's listView field has
   * been nulled.
   */
  private View listViewSource;

  @UiThread
  public BodySizeListActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Looked up once as a plain View, then used for the field cast and for both listeners.
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView', method 'onListItemClick', and method 'onItemLongClick'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    listViewSource = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the list, row view and row id are dropped.
        target.onListItemClick(p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Returns the target's result to the list, where true marks the long press as handled.
        return target.onItemLongClick(p2);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.swipeRefreshLayout = null;
    target.listView = null;

    ((AdapterView<?>) listViewSource).setOnItemClickListener(null);
    ((AdapterView<?>) listViewSource).setOnItemLongClickListener(null);
    // With both listeners removed above, the list no longer calls into the unbound activity.
    listViewSource = null;
  }
}
