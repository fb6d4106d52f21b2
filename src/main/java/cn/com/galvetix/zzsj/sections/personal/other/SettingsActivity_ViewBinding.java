/*
 * Wires SettingsActivity to its layout with ButterKnife. The constructor fetches the two TextViews
 * and the logout button into the activity's fields. It then attaches a debouncing click listener
 * to each of five views, and each listener calls its own no-argument handler on the activity. The
 * logout button is both a field and a click source, so it is stored twice: in target.logoutButton
 * for the visibility change and in logoutButtonView for detaching. unbind() clears the three
 * activity fields and all five listeners, and it assumes the constructor ran fully.
 */
package cn.com.galvetix.zzsj.sections.personal.other;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity_ViewBinding;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> extends BaseActivity_ViewBinding<T> {

    /**
     * Private references held only for unbind(). Apart from the logout button, none of these views
     * is a field of the activity.
     */
    private View logoutButtonView;
    private View aboutUsItemView;
    private View refundRuleItemView;
    private View cacheItemView;
    private View versionItemView;

    @UiThread
    public SettingsActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.versionTextView = Utils.findRequiredViewAsType(source, R.id.versionTextView, "field 'versionTextView'", TextView.class);
        target.cacheTextView = Utils.findRequiredViewAsType(source, R.id.cacheTextView, "field 'cacheTextView'", TextView.class);
        // The description names both the field and the method, so a missing id reports every
        // binding that depends on it.
        View view = Utils.findRequiredView(source, R.id.logoutButton, "field 'logoutButton' and method 'onLogoutButtonClick'");
        target.logoutButton = view;
        logoutButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // These handlers take no View argument, unlike the shared handler in
                // CustomerServiceActivity, so each view calls its own method.
                target.onLogoutButtonClick();
            }
        });

        // Repeats the same pattern for each view: look it up, keep it for unbind(), attach a
        // debouncing listener.
        view = Utils.findRequiredView(source, R.id.aboutUsItemView, "method 'onAboutUsItemViewClick'");
        aboutUsItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAboutUsItemViewClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.refundRuleItemView, "method 'onRefundRuleItemViewClick'");
        refundRuleItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRefundRuleItemViewClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cacheItemView, "method 'onCacheItemViewClick'");
        cacheItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCacheItemViewClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.versionItemView, "method 'onVersionItemClick'");
        versionItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVersionItemClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Read before super.unbind(), so the local reference stays usable whatever the base class
        // does to this.target.
        T target = this.target;

        super.unbind();

        target.versionTextView = null;
        target.cacheTextView = null;
        target.logoutButton = null;

        // Detaching each listener releases the anonymous class that captured target, so these
        // views stop keeping the activity reachable.
        logoutButtonView.setOnClickListener(null);
        logoutButtonView = null;
        aboutUsItemView.setOnClickListener(null);
        aboutUsItemView = null;
        refundRuleItemView.setOnClickListener(null);
        refundRuleItemView = null;
        cacheItemView.setOnClickListener(null);
        cacheItemView = null;
        versionItemView.setOnClickListener(null);
        versionItemView = null;
    }
}
