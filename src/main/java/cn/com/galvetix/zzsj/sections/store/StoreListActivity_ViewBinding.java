/*
 * Wires StoreListActivity's views and listeners to it. The constructor finds the list, refresh
 * layout, area label and area button inside source, and stores them on the target's fields. It
 * routes list item clicks and area button clicks to the target's handler methods, and unbind
 * reverses all of this.
 */
package cn.com.galvetix.zzsj.sections.store;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class StoreListActivity_ViewBinding<T extends StoreListActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept apart from target.listView so that unbind can still detach the item listener after the
   * target field is set to null.
   */
  private View listViewSource;

  private View chooseAreaButtonSource;

  @UiThread
  public StoreListActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView fails with this description when the id is absent from source, so every
    // view looked up here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    listViewSource = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the clicked position p2 reaches the activity; the adapter view, row view and row id
        // are dropped.
        target.onItemClick(p2);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.areaTextView = Utils.findRequiredViewAsType(source, R.id.areaTextView, "field 'areaTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chooseAreaButton, "method 'onChooseAreaButtonClick'");
    chooseAreaButtonSource = view;
    // The debouncing listener ignores rapid repeated taps, so one burst of taps opens the area
    // chooser once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseAreaButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied into a local before super.unbind runs, and every clear below goes through this copy.
    T target = this.target;
    super.unbind();

    target.listView = null;
    target.swipeRefreshLayout = null;
    target.areaTextView = null;

    ((AdapterView<?>) listViewSource).setOnItemClickListener(null);
    listViewSource = null;
    chooseAreaButtonSource.setOnClickListener(null);
    chooseAreaButtonSource = null;
  }
}
