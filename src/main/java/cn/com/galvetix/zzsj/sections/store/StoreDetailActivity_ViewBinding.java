/*
 * Connects StoreDetailActivity's annotated view fields and its two click handlers to the views of
 * its inflated layout, and clears them again on unbind. The constructor looks up ten views by id
 * into the target's fields and wires the phone and comment buttons to their handlers; unbind
 * reverses each of these steps.
 */
package cn.com.galvetix.zzsj.sections.store;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;
import cn.com.galvetix.zzsj.widget.MyImageView;

public class StoreDetailActivity_ViewBinding<T extends StoreDetailActivity> extends BaseActivity_ViewBinding<T> {
  private View phoneButtonView;
  private View commentButtonView;

  @UiThread
  public StoreDetailActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // Each lookup fails with its quoted description if the id is missing from the layout or the
    // view has a different type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // headerView is bound as a plain View because the activity only re-parents it; the views
    // inside it are bound separately below under their own ids.
    target.headerView = Utils.findRequiredView(source, R.id.headerView, "field 'headerView'");
    // These views sit inside headerView, and they stay valid after the activity moves the header
    // into the list because the same objects are moved.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.addressTextView, "field 'addressTextView'", TextView.class);
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.phoneTextView, "field 'phoneTextView'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.scoreTextView = Utils.findRequiredViewAsType(source, R.id.scoreTextView, "field 'scoreTextView'", TextView.class);
    target.totalCommentsTextView = Utils.findRequiredViewAsType(source, R.id.totalCommentsTextView, "field 'totalCommentsTextView'", TextView.class);
    // Button views are kept in fields only so unbind can remove their listeners; the activity
    // itself has no field for them.
    View view = Utils.findRequiredView(source, R.id.phoneButton, "method 'onPhoneButtonClick'");
    phoneButtonView = view;
    // The debouncing listener filters out repeat clicks that arrive in quick succession before
    // they reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneButtonClick();
      }
    });
    // The same local is reused for the second button once the first one's reference has been
    // saved.
    view = Utils.findRequiredView(source, R.id.commentButton, "method 'onCommentButtonClick'");
    commentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so the fields can be cleared whatever
    // the base class does with its own reference.
    T target = this.target;

    super.unbind();

    target.listView = null;
    target.swipeRefreshLayout = null;
    target.headerView = null;
    target.imageView = null;
    target.nameTextView = null;
    target.addressTextView = null;
    target.phoneTextView = null;
    target.ratingBar = null;
    target.scoreTextView = null;
    target.totalCommentsTextView = null;

    // Each listener is removed before the reference is dropped, so the buttons no longer call into
    // the activity.
    phoneButtonView.setOnClickListener(null);
    phoneButtonView = null;
    commentButtonView.setOnClickListener(null);
    commentButtonView = null;
  }
}
