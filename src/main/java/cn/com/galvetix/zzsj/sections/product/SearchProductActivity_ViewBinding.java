/*
 * Wires SearchProductActivity's views on top of the parent binding. It finds the edit text and
 * empty view by id and sends search button clicks to onSearchButtonClick through a debouncing
 * listener. unbind undoes this after the parent's unbind by clearing the fields and the click
 * listener.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galvetix.zzsj.R;

public class SearchProductActivity_ViewBinding<T extends SearchProductActivity> extends ProductsActivity_ViewBinding<T> {
    private View searchButton;

    @UiThread
    public SearchProductActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchEditText, "field 'searchEditText'", EditText.class);
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");

        View view = Utils.findRequiredView(source, R.id.searchButton, "method 'onSearchButtonClick'");
        searchButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Taken before super.unbind so the fields can still be cleared afterward.
        T target = this.target;

        super.unbind();

        target.searchEditText = null;
        target.emptyView = null;

        // The listener is removed before the reference is dropped, so the button no longer points
        // back at the activity.
        searchButton.setOnClickListener(null);
        searchButton = null;
    }
}
