/*
 * A click listener that carries an adapter, an IndexPath and an optional title, and forwards each
 * click with them to an OnAdapterItemViewClickListener. The adapters create one per bound view
 * through their clicker methods, so the listener learns which row was tapped without looking up
 * view tags.
 */
package org.cc.android.widget.adapter;

import android.view.View;
import android.widget.TextView;

public class AdapterClickWrapper implements View.OnClickListener{

    private Object adapter;
    private IndexPath indexPath;
    private OnAdapterItemViewClickListener itemViewClickListener;
    private String title;

    public AdapterClickWrapper(Object adapter, IndexPath indexPath,
                               OnAdapterItemViewClickListener itemViewClickListener,
                               String title) {
        this.adapter = adapter;
        this.indexPath = indexPath;
        this.itemViewClickListener = itemViewClickListener;
        this.title = title;
    }

    public AdapterClickWrapper(Object adapter, IndexPath indexPath,
                               OnAdapterItemViewClickListener itemViewClickListener) {
        this(adapter,indexPath,itemViewClickListener,null);
    }

    @Override
    public void onClick(View view) {
        String title = this.title;
        // With no fixed title, a clicked TextView (including a Button) supplies its current text
        // at click time; other views give null.
        if(title==null && view instanceof TextView){
            title = ((TextView) view).getText().toString();
        }
        // The listener was copied when the wrapper was built, so a wrapper made before any
        // listener was set ignores clicks.
        if(itemViewClickListener != null){
            itemViewClickListener.onAdapterItemViewClick(adapter,view,indexPath,title);
        }
    }
}
