/*
 * Binds CustomerServiceActivity to its inflated layout with ButterKnife. The constructor looks up
 * the three contact TextViews and the four clickable views by id and stores them. It routes every
 * click to target.onItemViewClick(View), passing the tapped view so the handler can switch on its
 * id. unbind() reverses this by clearing the activity's fields and detaching each listener. It
 * must run only after the constructor has finished, because it dereferences every stored view
 * without a null check.
 */
package cn.com.galvetix.zzsj.sections.personal.other;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class CustomerServiceActivity_ViewBinding<T extends CustomerServiceActivity> extends BaseActivity_ViewBinding<T> {

    /**
     * Kept only so unbind() can detach their listeners; the activity never sees these references.
     */
    private View mobileItemView;
    private View qqItemView;
    private View weixinItemView;
    private View barcodeImageView;

    @UiThread
    public CustomerServiceActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // If the id is missing from the layout, or the view is not a TextView,
        // findRequiredViewAsType fails with a message naming the field.
        target.mobileTextView = Utils.findRequiredViewAsType(source, R.id.mobileTextView, "field 'mobileTextView'", TextView.class);
        target.qqTextView = Utils.findRequiredViewAsType(source, R.id.qqTextView, "field 'qqTextView'", TextView.class);
        target.weixinTextView = Utils.findRequiredViewAsType(source, R.id.weixinTextView, "field 'weixinTextView'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.mobileItemView, "method 'onItemViewClick'");
        mobileItemView = view;
        // A DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one. This keeps a double tap from dialing or launching twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemViewClick(v);
            }
        });
        // The same local variable is reused for each lookup. Only the private field keeps each
        // view for unbind().
        view = Utils.findRequiredView(source, R.id.qqItemView, "method 'onItemViewClick'");
        qqItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.weixinItemView, "method 'onItemViewClick'");
        weixinItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.barcodeImageView, "method 'onItemViewClick'");
        barcodeImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target is read before super.unbind(), so this local reference stays usable whatever the
        // base class does to this.target.
        T target = this.target;

        super.unbind();

        target.mobileTextView = null;
        target.qqTextView = null;
        target.weixinTextView = null;

        // Clearing each listener releases the anonymous class that captured target. After that,
        // the view tree no longer holds the activity through these clicks.
        mobileItemView.setOnClickListener(null);
        mobileItemView = null;
        qqItemView.setOnClickListener(null);
        qqItemView = null;
        weixinItemView.setOnClickListener(null);
        weixinItemView = null;
        barcodeImageView.setOnClickListener(null);
        barcodeImageView = null;
    }
}
