/*
 * Binds PersonalInfoActivity's avatar and four text views on top of the base activity binding and
 * nulls them after the base unbind.
 */
package cn.com.galvetix.zzsj.sections.personal.info;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;
import cn.com.galvetix.zzsj.widget.MyImageView;

public class PersonalInfoActivity_ViewBinding<T extends PersonalInfoActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public PersonalInfoActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Required lookups: a layout missing any of these ids throws at bind time instead of
        // leaving a null field.
        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatarImageView, "field 'avatarImageView'", MyImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
        target.sexTextView = Utils.findRequiredViewAsType(source, R.id.sexTextView, "field 'sexTextView'", TextView.class);
        target.mobileTextView = Utils.findRequiredViewAsType(source, R.id.mobileTextView, "field 'mobileTextView'", TextView.class);
        target.groupTextView = Utils.findRequiredViewAsType(source, R.id.groupTextView, "field 'groupTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        // Captured before super.unbind() nulls this.target; a second unbind throws in super before
        // reaching the fields.
        T target = this.target;

        super.unbind();

        target.avatarImageView = null;
        target.nameTextView = null;
        target.sexTextView = null;
        target.mobileTextView = null;
        target.groupTextView = null;
    }
}
