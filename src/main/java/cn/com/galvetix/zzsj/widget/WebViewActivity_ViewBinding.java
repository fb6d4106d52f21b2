/*
 * Connects WebViewActivity's webView field to the layout's webView view when the binding is built,
 * after the base class has bound its own views. unbind clears the field again after the base
 * unbind.
 */
package cn.com.galvetix.zzsj.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public WebViewActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Throws if no view has that id or if the view is not a WebView; the quoted text names the
    // field in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local before super.unbind, so the field can still be cleared afterwards.
    T target = this.target;
    super.unbind();

    target.webView = null;
  }
}
