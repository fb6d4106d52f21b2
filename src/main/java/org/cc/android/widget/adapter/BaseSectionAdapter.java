/*
 * A ListView adapter that shows data as sections, each with an optional header, its rows and an
 * optional footer, flattened into one position list. getCount rebuilds that list of IndexPath from
 * the abstract section callbacks, and getViewTypeCount, getItemViewType and getView all read it,
 * so getCount must run before them. View types are the distinct layout ids from getItemLayoutId,
 * numbered in order of first appearance. getView inflates on first use, keeps an AdapterViewHolder
 * in the view tag and sends binding to the header, footer or cell method.
 */
package org.cc.android.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段式Adapter基类
 */
public abstract class BaseSectionAdapter extends BaseAdapter {

	protected OnAdapterItemViewClickListener itemViewClickListener;
	private List<IndexPath> indexPaths;
	private LayoutInflater inflater;

	private List<Integer> viewTypes;

	public BaseSectionAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.indexPaths = new ArrayList<IndexPath>();
		this.viewTypes = new ArrayList<>();
	}

	@Override
	public final int getCount() {
		// The list is rebuilt on every call. Example: section 0 with a header and 2 rows plus
		// section 1 with 1 row and a footer gives (0,-1),(0,0),(0,1),(1,0),(1,-2), a count of 5.
		indexPaths.clear();
		for (int i = 0; i < getSectionCount(); i++) {
			if (isSectionHasHeader(i)) {
				indexPaths.add(new IndexPath(i, IndexPath.ROW_INDEX_HEADER));
			}
			int rows = numberOfRowsInSection(i);
			for (int j = 0; j < rows; j++) {
				indexPaths.add(new IndexPath(i, j));
			}
			if (isSectionHasFooter(i)) {
				indexPaths.add(new IndexPath(i, IndexPath.ROW_INDEX_FOOTER));
			}
		}
		return indexPaths.size();
	}

	/**
	 * 数据段数量
	 * 
	 * @return
	 */
	public int getSectionCount() {
		// Defaults to a single section; override it for more.
		return 1;
	}

	/**
	 * 是否有表格头
	 * 
	 * @param section
	 * @return
	 */
	public abstract boolean isSectionHasHeader(int section);

	/**
	 * 是否有表格尾
	 * 
	 * @param section
	 * @return
	 */
	public abstract boolean isSectionHasFooter(int section);

	/**
	 * 获取段内数据行数
	 * 
	 * @param section
	 * @return
	 */
	public abstract int numberOfRowsInSection(int section);

	@Override
	public final Object getItem(int position) {
		// Positions are described by IndexPath rather than item objects, so this always returns
		// null.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		// Example: layout A for headers and B for rows over header,row,row gives viewTypes [A,B]
		// and a count of 2. With no positions the count is still 1, since it never drops below
		// one.
		viewTypes.clear();
		for (IndexPath indexPath : indexPaths) {
			int layout = getItemLayoutId(indexPath);
			if (!viewTypes.contains(layout)) {
				viewTypes.add(layout);
			}
		}
		return viewTypes.size() < 1 ? 1 : viewTypes.size();
	}

	@Override
	public final int getItemViewType(int position) {
		// The type is the layout's index in viewTypes; a layout the last getViewTypeCount did not
		// see gives -1.
		int layout = getItemLayoutId(indexPaths.get(position));
		return viewTypes.indexOf(layout);
	}

	/**
	 * 根据IndexPath获取布局ID
	 * 
	 * @param ip
	 * @return
	 */
	public abstract int getItemLayoutId(IndexPath ip);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AdapterViewHolder viewHolder;
		IndexPath indexPath = indexPaths.get(position);
		// A recycled convertView has the same view type, and so the same layout, and reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(getItemLayoutId(indexPath), parent,
					false);
			// The holder's itemView replaces convertView, so an override may return a holder whose
			// item view differs from the inflated one; that view carries the tag and is returned.
			viewHolder = onCreateViewHolder(convertView, indexPath);
			convertView = viewHolder.itemView;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AdapterViewHolder) convertView.getTag();
		}
		// Header and footer binding receive only the section index; cells receive the full
		// IndexPath.
		if (indexPath.isHeader()) {
			onBindHeaderViewHolder(viewHolder, indexPath.section);
		} else if (indexPath.isFooter()) {
			onBindFooterViewHolder(viewHolder, indexPath.section);
		} else {
			onBindCellViewHolder(viewHolder, indexPath);
		}
		return convertView;
	}

	/**
	 * 创建ViewHolder
	 * 
	 * @param ip
	 * @return
	 */
	public AdapterViewHolder onCreateViewHolder(View convertView, IndexPath ip) {
		return new AdapterViewHolder(convertView);
	}

	/**
	 * 填充ViewHolder-表格头
	 * 
	 * @param holder
	 * @param section
	 */
	public void onBindHeaderViewHolder(AdapterViewHolder holder, int section) {

	}

	/**
	 * 填充ViewHolder-表格尾
	 * 
	 * @param holder
	 * @param section
	 */
	public void onBindFooterViewHolder(AdapterViewHolder holder, int section) {

	}

	/**
	 * 填充ViewHolder-数据行
	 * 
	 * @param holder
	 * @param ip
	 */
	public abstract void onBindCellViewHolder(AdapterViewHolder holder,
			IndexPath ip);

	/**
	 * 设置视图点击侦听
	 * 
	 * @param itemViewClickListener
	 */
	public void setItemViewClickListener(
			OnAdapterItemViewClickListener itemViewClickListener) {
		this.itemViewClickListener = itemViewClickListener;
	}

	/**
	 * 生成视图点击包装器
	 * 
	 * @param ip
	 * @return
	 */
	public AdapterClickWrapper clicker(IndexPath ip) {
		// Each call creates a new wrapper holding the listener set at that moment, so rows bound
		// earlier keep the old listener.
		return new AdapterClickWrapper(this, ip, itemViewClickListener);
	}
}
