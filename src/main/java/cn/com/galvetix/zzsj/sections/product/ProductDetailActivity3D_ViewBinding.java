/*
 * Binds ProductDetailActivity3D's views: it looks up unityContainer into the activity field and
 * routes clicks on the detail, cart and buy buttons to onBottomButtonClick. It keeps each clicked
 * view so unbind can detach it.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class ProductDetailActivity3D_ViewBinding<T extends ProductDetailActivity3D> extends BaseActivity_ViewBinding<T> {
  /**
   * Each field holds one bound button so unbind can remove its listener; all are null after
   * unbind.
   */
  private View view2131493032;

  private View view2131493001;

  private View view2131493030;

  @UiThread
  public ProductDetailActivity3D_ViewBinding(final T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws, naming the field, if the layout lacks the view or it is not a
    // FrameLayout.
    target.unityContainer = Utils.findRequiredViewAsType(source, R.id.unityContainer, "field 'unityContainer'", FrameLayout.class);

    View view;
    view = Utils.findRequiredView(source, R.id.detailButton, "method 'onBottomButtonClick'");
    view2131493032 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onBottomButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shopCartButton, "method 'onBottomButtonClick'");
    view2131493001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buyButton, "method 'onBottomButtonClick'");
    view2131493030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is kept in a local before the base unbind so its fields can still be cleared
    // afterwards.
    T target = this.target;
    super.unbind();

    target.unityContainer = null;

    // Listeners are removed and references cleared so the views no longer point back to the
    // activity.
    view2131493032.setOnClickListener(null);
    view2131493032 = null;
    view2131493001.setOnClickListener(null);
    view2131493001 = null;
    view2131493030.setOnClickListener(null);
    view2131493030 = null;
  }
}
