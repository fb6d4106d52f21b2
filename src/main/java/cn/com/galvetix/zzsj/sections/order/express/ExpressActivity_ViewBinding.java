/*
 * Binds ExpressActivity's refresh layout, list and tracking header views on top of the base
 * activity binding, and nulls all of them on unbind. unbind calls super first, which fails on a
 * second call before any field here is touched.
 */
package cn.com.galvetix.zzsj.sections.order.express;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;
import cn.com.galvetix.zzsj.widget.MyImageView;

/**
 * The header views are looked up optionally: the first bind, from setContentView, runs before
 * initHeaderView adds the header, and the second bind finds them in it.
 */
public class ExpressActivity_ViewBinding<T extends ExpressActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public ExpressActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Required lookups: binding throws if source lacks either of these ids.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // Optional lookups: a source without these ids leaves the fields null instead of throwing.
    target.imageView = Utils.findOptionalViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    target.statusTextView = Utils.findOptionalViewAsType(source, R.id.statusTextView, "field 'statusTextView'", TextView.class);
    target.shipperNameTextView = Utils.findOptionalViewAsType(source, R.id.shipperNameTextView, "field 'shipperNameTextView'", TextView.class);
    target.logisticCodeTextView = Utils.findOptionalViewAsType(source, R.id.logisticCodeTextView, "field 'logisticCodeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // super.unbind() nulls this.target, so the local copy is kept to clear the fields below.
    super.unbind();

    target.swipeRefreshLayout = null;
    target.listView = null;
    // Header fields are nulled whether or not a bind ever found them.
    target.imageView = null;
    target.statusTextView = null;
    target.shipperNameTextView = null;
    target.logisticCodeTextView = null;
  }
}
