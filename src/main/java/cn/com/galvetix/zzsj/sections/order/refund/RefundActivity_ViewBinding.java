/*
 * Connects RefundActivity's fields to the views in its layout and wires its handlers. Taps on the
 * service, title and number views and on the three photo views call the matching activity methods,
 * and every text change in the price field calls onPriceTextViewChanged. The constructor looks up
 * each view by id and fails if a required id is absent or has the wrong type. It also keeps its
 * own reference to every view that was given a listener. unbind clears the activity's fields and
 * then detaches each listener through those kept references, so it relies on the constructor
 * having completed and can run only once.
 */
package cn.com.galvetix.zzsj.sections.order.refund;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;
import cn.com.galvetix.zzsj.widget.MyImageView;

public class RefundActivity_ViewBinding<T extends RefundActivity> extends BaseActivity_ViewBinding<T> {

    /**
     * Kept only so that unbind can still reach these views to remove their listeners after the
     * activity's fields have been cleared.
     */
    private View serviceTextViewView;
    private View titleTextViewView;
    private View numberTextViewView;
    private View priceTextViewView;
    private View photoView0View;
    private View photoView1View;
    private View photoView2View;
    /**
     * Kept because removeTextChangedListener needs the exact watcher instance that was added.
     */
    private TextWatcher priceTextViewTextWatcher;

    @UiThread
    public RefundActivity_ViewBinding(final T target, View source) {
        super(target, source);
        target.serviceLayout = Utils.findRequiredView(source, R.id.serviceLayout, "field 'serviceLayout'");
        target.serviceLine = Utils.findRequiredView(source, R.id.serviceLine, "field 'serviceLine'");

        View view;
        view = Utils.findRequiredView(source, R.id.serviceTextView, "field 'serviceTextView' and method 'onServiceViewClick'");
        target.serviceTextView = Utils.castView(view, R.id.serviceTextView, "field 'serviceTextView'", TextView.class);
        serviceTextViewView = view;
        // The debouncing listener lets a rapid double tap trigger onServiceViewClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onServiceViewClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.titleTextView, "field 'titleTextView' and method 'onTitleViewClick'");
        target.titleTextView = Utils.castView(view, R.id.titleTextView, "field 'titleTextView'", TextView.class);
        titleTextViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTitleViewClick();
            }
        });

        target.numberLayout = Utils.findRequiredView(source, R.id.numberLayout, "field 'numberLayout'");
        target.numberLine = Utils.findRequiredView(source, R.id.numberLine, "field 'numberLine'");

        view = Utils.findRequiredView(source, R.id.numberTextView, "field 'numberTextView' and method 'onNumberViewClick'");
        target.numberTextView = Utils.castView(view, R.id.numberTextView, "field 'numberTextView'", TextView.class);
        numberTextViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNumberViewClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.priceTextView, "field 'priceTextView' and method 'onPriceTextViewChanged'");
        target.priceTextView = Utils.castView(view, R.id.priceTextView, "field 'priceTextView'", EditText.class);
        priceTextViewView = view;
        // Only onTextChanged forwards to the activity. The handler takes no arguments and rereads
        // the field, so it also runs for the activity's own setText calls.
        priceTextViewTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onPriceTextViewChanged();
            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(priceTextViewTextWatcher);

        target.contentTextView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field 'contentTextView'", TextView.class);

        target.photoLayout = Utils.findRequiredView(source, R.id.photoLayout, "field 'photoLayout'");
        target.photoLayoutLabel = Utils.findRequiredView(source, R.id.photoLayoutLabel, "field 'photoLayoutLabel'");

        view = Utils.findRequiredView(source, R.id.photoView0, "field 'photoView0' and method 'onPhotoViewClick'");
        target.photoView0 = Utils.castView(view, R.id.photoView0, "field 'photoView0'", MyImageView.class);
        photoView0View = view;
        // Each photo view passes itself as the clicked view, and onPhotoViewClick uses that to
        // choose the slot.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhotoViewClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.photoView1, "field 'photoView1' and method 'onPhotoViewClick'");
        target.photoView1 = Utils.castView(view, R.id.photoView1, "field 'photoView1'", MyImageView.class);
        photoView1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhotoViewClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.photoView2, "field 'photoView2' and method 'onPhotoViewClick'");
        target.photoView2 = Utils.castView(view, R.id.photoView2, "field 'photoView2'", MyImageView.class);
        photoView2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhotoViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Read before super.unbind, so the activity's fields can still be cleared once the base
        // class has finished.
        T target = this.target;

        super.unbind();
        target.serviceLayout = null;
        target.serviceLine = null;
        target.serviceTextView = null;
        target.titleTextView = null;
        target.numberLayout = null;
        target.numberLine = null;
        target.numberTextView = null;
        target.priceTextView = null;
        target.contentTextView = null;
        target.photoLayout = null;
        target.photoLayoutLabel = null;
        target.photoView0 = null;
        target.photoView1 = null;
        target.photoView2 = null;

        // Listeners are removed so the views no longer call back into an unbound activity.
        serviceTextViewView.setOnClickListener(null);
        serviceTextViewView = null;
        titleTextViewView.setOnClickListener(null);
        titleTextViewView = null;
        numberTextViewView.setOnClickListener(null);
        numberTextViewView = null;
        ((TextView)priceTextViewView).removeTextChangedListener(priceTextViewTextWatcher);
        priceTextViewTextWatcher = null;
        priceTextViewView = null;
        photoView0View.setOnClickListener(null);
        photoView0View = null;
        photoView1View.setOnClickListener(null);
        photoView1View = null;
        photoView2View.setOnClickListener(null);
        photoView2View = null;
    }
}
