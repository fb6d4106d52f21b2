/*
 * A list adapter over an in-memory list of beans, one row per bean. Each mutator changes the list
 * and then calls notifyDataSetChanged so the attached list redraws. getView inflates the layout
 * for the position's view type once, keeps an AdapterViewHolder in the view tag and passes it to
 * onBindViewHolder for every position.
 */
package org.cc.android.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 实体Adapter基类
 */
public abstract class BeanAdapter<B> extends BaseAdapter {

	protected List<B> beanList = new ArrayList<>();
	protected OnAdapterItemViewClickListener itemViewClickListener;
	protected Context context;

	public BeanAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public B getItem(int i) {
		// Positions must lie in 0 to getCount()-1; ArrayList throws IndexOutOfBoundsException
		// otherwise.
		return beanList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * 获取实体对象列表
	 * 
	 * @return
	 */
	public List<B> getBeanList(){
		// Returns the live list, not a copy; changes made through it are not announced until
		// notifyDataSetChanged is called.
		return beanList;
	}

	/**
	 * 清空列表数据
	 */
	public void clear() {
		this.beanList.clear();
		notifyDataSetChanged();
	}

	/**
	 * 添加列表数据
	 * 
	 * @param beans
	 */
	public void addAll(final Collection<? extends B> beans) {
		// A null collection throws before the notification, leaving the list unchanged.
		this.beanList.addAll(beans);
		notifyDataSetChanged();
	}
	
	/**
	 * 添加列表数据
	 * 
	 * @param bean
	 */
	public void add(B bean) {
		this.beanList.add(bean);
		notifyDataSetChanged();
	}

	/**
	 * 重置列表数据
	 * 
	 * @param beans
	 */
	public void resetAll(final Collection<? extends B> beans) {
		// Clearing and adding happen before one notification, so the view redraws once with the
		// new data.
		this.beanList.clear();
		this.beanList.addAll(beans);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdapterViewHolder viewHolder;
		if (convertView == null) {
			// getItemViewType is 0 unless a subclass overrides it; the same type chooses both the
			// layout and the holder.
			convertView = LayoutInflater.from(context).inflate(getItemLayoutId(getItemViewType(position)),parent, false);
			viewHolder = onCreateViewHolder(convertView, getItemViewType(position));
			convertView.setTag(viewHolder);
		} else {
			// A recycled view has the same view type and already carries its holder.
			viewHolder = (AdapterViewHolder)convertView.getTag();
		}
		onBindViewHolder(viewHolder, position);
		return convertView;
	}

	/**
	 * 获取条目的布局文件对应的ID
	 *
	 * @param viewType 布局类型
	 * @return
	 */
	protected abstract int getItemLayoutId(int viewType);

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
	 * 创建ViewHolder
	 * 
	 * @return
	 */
	protected AdapterViewHolder onCreateViewHolder(View convertView,int viewType) {
		return new AdapterViewHolder(convertView);
	}

	/**
	 * 填充ViewHolder-数据行
	 * 
	 * @param holder
	 * @param position
	 */
	protected abstract void onBindViewHolder(AdapterViewHolder holder,
			int position);

	/**
	 * 生成视图点击包装器
	 *
	 * @param position
	 * @return
	 */
	public AdapterClickWrapper clicker(int position) {
		// Rows are wrapped as section 0 with the position as the row, so listeners read ip.row as
		// the list position.
		return new AdapterClickWrapper(this, new IndexPath(0,position), itemViewClickListener);
	}
}
