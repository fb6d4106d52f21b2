/*
 * Binds AddressListActivity's list and refresh views and sends list item clicks to
 * target.onItemClick. unbind clears the fields and also detaches the click listener, which needs
 * the list view kept apart from the target's fields.
 */
package cn.com.galvetix.zzsj.sections.personal.address;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class AddressListActivity_ViewBinding<T extends AddressListActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Holds the list view so unbind can detach its listener after the target's listView field has
   * been nulled.
   */
  private View listViewSource;

  @UiThread
  public AddressListActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // Looked up as a plain View first, so one reference is cast for the field and also used to
    // attach the listener.
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    listViewSource = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Forwards all four arguments unchanged: the list, the clicked row view, its position and
        // its row id.
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.listView = null;
    target.swipeRefreshLayout = null;

    ((AdapterView<?>) listViewSource).setOnItemClickListener(null);
    // With its listener removed above, the list no longer calls into the unbound activity, and
    // dropping the reference here frees the view.
    listViewSource = null;
  }
}
