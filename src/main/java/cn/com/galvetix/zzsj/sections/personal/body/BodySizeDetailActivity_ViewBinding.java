/*
 * Connects BodySizeDetailActivity's views and click handlers to a given source view, and later
 * undoes that. The constructor looks up the four text fields and attaches debouncing click
 * listeners to the gender text, notice item, height item and weight item. It keeps each clicked
 * view in a field so unbind can detach its listener. unbind clears the activity's view fields and
 * all four listeners.
 */
package cn.com.galvetix.zzsj.sections.personal.body;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class BodySizeDetailActivity_ViewBinding<T extends BodySizeDetailActivity> extends BaseActivity_ViewBinding<T> {
  private View view2131492969;

  private View view2131492968;

  private View view2131492970;

  private View view2131492972;

  @UiThread
  public BodySizeDetailActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", TextView.class);
    // genderTextView is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.genderTextView, "field 'genderTextView' and method 'onGenderTextViewClick'");
    target.genderTextView = Utils.castView(view, R.id.genderTextView, "field 'genderTextView'", TextView.class);
    view2131492969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenderTextViewClick();
      }
    });
    target.heightTextView = Utils.findRequiredViewAsType(source, R.id.heightTextView, "field 'heightTextView'", TextView.class);
    target.weightTextView = Utils.findRequiredViewAsType(source, R.id.weightTextView, "field 'weightTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.noticeItemView, "method 'onNoticeItemViewClick'");
    view2131492968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoticeItemViewClick();
      }
    });
    // The height and weight items both call onBodySizeItemViewClick with the clicked view, which
    // tells them apart by id.
    view = Utils.findRequiredView(source, R.id.heightItemView, "method 'onBodySizeItemViewClick'");
    view2131492970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBodySizeItemViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weightItemView, "method 'onBodySizeItemViewClick'");
    view2131492972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBodySizeItemViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before super.unbind runs, so the field clearing below does not
    // depend on this.target afterwards.
    T target = this.target;
    super.unbind();

    target.nameEditText = null;
    target.genderTextView = null;
    target.heightTextView = null;
    target.weightTextView = null;

    // Detaching the listeners drops their references to the activity.
    view2131492969.setOnClickListener(null);
    view2131492969 = null;
    view2131492968.setOnClickListener(null);
    view2131492968 = null;
    view2131492970.setOnClickListener(null);
    view2131492970 = null;
    view2131492972.setOnClickListener(null);
    view2131492972 = null;
  }
}
