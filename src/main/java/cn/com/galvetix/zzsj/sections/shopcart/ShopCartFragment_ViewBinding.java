/*
 * Connects ShopCartFragment to its layout. The constructor looks up each required view, stores it
 * in the fragment's fields and attaches listeners that forward list taps, long presses and button
 * clicks to the fragment's handlers. unbind reverses this, clearing those fields and detaching
 * every listener so the views no longer reach the fragment.
 */
package cn.com.galvetix.zzsj.sections.shopcart;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseFragment_ViewBinding;

public class ShopCartFragment_ViewBinding<T extends ShopCartFragment> extends BaseFragment_ViewBinding<T> {
  /**
   * Views that carry listeners are kept here so unbind can detach them after the fragment's fields
   * are cleared.
   */
  private View listViewRef;

  private View selectAllButtonRef;

  private View bottomButtonRef;

  private View startBuyButtonRef;

  @UiThread
  public ShopCartFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView throws with this description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView', method 'onListItemClick', and method 'onListItemLongClick'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    listViewRef = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onListItemClick(p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Passes the fragment's return value through, so returning true consumes the long press.
        return target.onListItemLongClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectAllButton, "field 'selectAllButton' and method 'onSelectAllButtonClick'");
    target.selectAllButton = view;
    selectAllButtonRef = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAllButtonClick();
      }
    });
    target.sumPriceTextView = Utils.findRequiredViewAsType(source, R.id.sumPriceTextView, "field 'sumPriceTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bottomButton, "field 'bottomButton' and method 'onBottomButtonClick'");
    target.bottomButton = Utils.castView(view, R.id.bottomButton, "field 'bottomButton'", TextView.class);
    bottomButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to TextView, the parameter type that
        // onBottomButtonClick declares.
        target.onBottomButtonClick(Utils.castParam(p0, "doClick", 0, "onBottomButtonClick", 0));
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // editButton has no binding here; the fragment creates it in setupNavigationBar.
    target.bottomView = Utils.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    view = Utils.findRequiredView(source, R.id.startBuyButton, "method 'onStartBuyButtonClick'");
    startBuyButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartBuyButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Keeps target in a local so its fields can still be cleared after super.unbind().
    T target = this.target;

    super.unbind();

    target.listView = null;
    target.selectAllButton = null;
    target.sumPriceTextView = null;
    target.bottomButton = null;
    target.swipeRefreshLayout = null;
    target.bottomView = null;

    ((AdapterView<?>) listViewRef).setOnItemClickListener(null);
    ((AdapterView<?>) listViewRef).setOnItemLongClickListener(null);
    listViewRef = null;

    selectAllButtonRef.setOnClickListener(null);
    selectAllButtonRef = null;

    bottomButtonRef.setOnClickListener(null);
    bottomButtonRef = null;

    startBuyButtonRef.setOnClickListener(null);
    startBuyButtonRef = null;
  }
}
