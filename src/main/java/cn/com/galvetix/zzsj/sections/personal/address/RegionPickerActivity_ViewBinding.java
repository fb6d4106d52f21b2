/*
 * Binds RegionPickerActivity's list on top of the base activity binding and nulls it after the
 * base unbind.
 */
package cn.com.galvetix.zzsj.sections.personal.address;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class RegionPickerActivity_ViewBinding<T extends RegionPickerActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public RegionPickerActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Required lookup: binding throws if the layout has no R.id.listView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    // Captured before super.unbind() nulls this.target.
    T target = this.target;
    super.unbind();

    target.listView = null;
  }
}
