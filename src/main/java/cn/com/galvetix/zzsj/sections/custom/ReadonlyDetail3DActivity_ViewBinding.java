/*
 * Binds the unityContainer field of ReadonlyDetail3DActivity on top of the base activity bindings
 * and clears that field again on unbind.
 */
package cn.com.galvetix.zzsj.sections.custom;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class ReadonlyDetail3DActivity_ViewBinding<T extends ReadonlyDetail3DActivity>
        extends BaseActivity_ViewBinding<T> {

    @UiThread
    public ReadonlyDetail3DActivity_ViewBinding(T target, View source) {
        super(target, source);
        // Throws if the layout has no FrameLayout with the id unityContainer.
        target.unityContainer = Utils.findRequiredViewAsType(source, R.id.unityContainer, "field 'unityContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.unityContainer = null;
    }
}
