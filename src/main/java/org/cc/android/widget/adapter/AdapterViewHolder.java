/*
 * Holds an inflated item view and caches lookups of its child views by id, so each id found is
 * searched for once per holder.
 */
package org.cc.android.widget.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class AdapterViewHolder {

	protected View itemView;
	private SparseArray<View> subViews;

	@SuppressWarnings("unchecked")
	public <V extends View> V $(int resId) {
		// A missing id is stored as null and searched for again on the next call, since null fails
		// the cache check. The cast is unchecked, so asking for the wrong view type fails with a
		// ClassCastException at the caller.
		V view = (V) subViews.get(resId);
		if (view == null) {
			view = (V) itemView.findViewById(resId);
			subViews.put(resId, view);
		}
		return view;
	}

	public AdapterViewHolder(View itemView) {
		subViews = new SparseArray<View>();
		this.itemView = itemView;

	}

	/**
	 * 设置text
	 * 
	 * @param viewId
	 * @param text
	 */
	public void text(int viewId, String text) {
		TextView textView = $(viewId);
		// The id must exist in the item view and belong to a TextView; $ returns null when it is
		// absent.
		textView.setText(text);
	}

	/**
	 * 设置监听
	 * 
	 * @param viewId
	 * @param listener
	 */
	public void click(int viewId, View.OnClickListener listener) {
		$(viewId).setOnClickListener(listener);
	}

	public View getItemView() {
		return itemView;
	}
}
