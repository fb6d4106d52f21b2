/*
 * Binds MainActivity's bottom radio group, launcher view and Unity container. Clicks on all five
 * tab buttons go to the single onBottomButtonWillChecked handler, which tells the tabs apart by
 * view id. Each button view is kept in its own field so unbind() can remove its listener and clear
 * the reference.
 */
package cn.com.galvetix.zzsj.sections.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding<T extends MainActivity> extends BaseActivity_ViewBinding<T> {
  private View view2131492998;

  private View view2131492999;

  private View view2131493000;

  private View view2131493001;

  private View view2131493002;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is missing or the view
    // has the wrong type, so a layout mismatch shows up here and not as a null later.
    target.mainBottomGroup = Utils.findRequiredViewAsType(source, R.id.mainBottomGroup,
        "field 'mainBottomGroup'", RadioGroup.class);
    // launcherView is only needed as a plain View, so no type check is made.
    target.launcherView = Utils.findRequiredView(source, R.id.launcherView,
        "field 'launcherView'");
    target.unityContainer = Utils.findRequiredViewAsType(source, R.id.unityContainer,
        "field 'unityContainer'", ViewGroup.class);
    // The five tab bindings below differ only in the id and in the field that keeps the view.
    view = Utils.findRequiredView(source, R.id.homeButton, "method 'onBottomButtonWillChecked'");
    view2131492998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            // castParam casts the clicked view to RadioButton for the handler's parameter; the
            // extra arguments name the listener method and handler for its error message.
            target.onBottomButtonWillChecked(Utils.<RadioButton>castParam(p0, "doClick", 0, "onBottomButtonWillChecked", 0));
        }
    });
    view = Utils.findRequiredView(source, R.id.categoryButton, "method 'onBottomButtonWillChecked'");
    view2131492999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onBottomButtonWillChecked(Utils.<RadioButton>castParam(p0, "doClick", 0, "onBottomButtonWillChecked", 0));
        }
    });
    view = Utils.findRequiredView(source, R.id.customMadeButton, "method 'onBottomButtonWillChecked'");
    view2131493000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onBottomButtonWillChecked(Utils.<RadioButton>castParam(p0, "doClick", 0, "onBottomButtonWillChecked", 0));
        }
    });
    view = Utils.findRequiredView(source, R.id.shopCartButton, "method 'onBottomButtonWillChecked'");
    view2131493001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onBottomButtonWillChecked(Utils.<RadioButton>castParam(p0, "doClick", 0, "onBottomButtonWillChecked", 0));
        }
    });
    view = Utils.findRequiredView(source, R.id.mineButton, "method 'onBottomButtonWillChecked'");
    view2131493002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onBottomButtonWillChecked(Utils.<RadioButton>castParam(p0, "doClick", 0, "onBottomButtonWillChecked", 0));
        }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind() so the fields can still be cleared whatever the
    // superclass does with this.target.
    T target = this.target;
    super.unbind();

    target.mainBottomGroup = null;
    target.launcherView = null;
    target.unityContainer = null;
    // Each button loses its listener, so a click after unbind no longer reaches the activity.
    view2131492998.setOnClickListener(null);
    view2131492998 = null;
    view2131492999.setOnClickListener(null);
    view2131492999 = null;
    view2131493000.setOnClickListener(null);
    view2131493000 = null;
    view2131493001.setOnClickListener(null);
    view2131493001 = null;
    view2131493002.setOnClickListener(null);
    view2131493002 = null;

  }
}
