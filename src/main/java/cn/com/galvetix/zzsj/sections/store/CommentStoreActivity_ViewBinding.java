/*
 * Connects CommentStoreActivity's annotated fields and submit handler to the views of its inflated
 * layout, and removes those links again on unbind. The constructor looks up each view by id and
 * routes submit clicks to onSubmitButtonClick; unbind clears the same fields and the listener.
 */
package cn.com.galvetix.zzsj.sections.store;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class CommentStoreActivity_ViewBinding<T extends CommentStoreActivity> extends BaseActivity_ViewBinding<T> {
  private View submitButtonView;

  @UiThread
  public CommentStoreActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // findRequiredViewAsType fails with the quoted description if the id is absent from the layout
    // or the view has a different type.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.commentEditView = Utils.findRequiredViewAsType(source, R.id.commentEditView, "field 'commentEditView'", TextView.class);
    // The button is kept in a field only so that unbind can detach its listener.
    View view = Utils.findRequiredView(source, R.id.submitButton, "method 'onSubmitButtonClick'");
    submitButtonView = view;
    // The debouncing listener filters out repeat clicks that arrive in quick succession before
    // they reach the submit handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so the fields below can still be
    // cleared whatever the base class does with its own reference.
    T target = this.target;

    super.unbind();

    target.ratingBar = null;
    target.commentEditView = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
