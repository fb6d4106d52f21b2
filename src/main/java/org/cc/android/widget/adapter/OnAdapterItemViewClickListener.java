package org.cc.android.widget.adapter;

import android.view.View;

public interface OnAdapterItemViewClickListener {

	/**
	 * 视图点击
	 * @param adapter
	 * @param view
	 * @param ip
	 * @param title
	 */
	public void onAdapterItemViewClick(Object adapter, View view,IndexPath ip,String title);
}
