/*
 * A horizontal, centred row of ImageView dots, one per page, whose selected state marks the
 * current page. Changing the page count or the dot drawable rebuilds every dot through
 * setupPoints, and setCurrentPage selects at most one dot by index. The current page is shown only
 * through setSelected, so how a selected dot looks depends on the drawable's selected state.
 */
package org.cc.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PageControlView extends LinearLayout {

	private int pageCount;

	private List<ImageView> points;
	private int pointDrawableId;
	private int pointPadding;

	public PageControlView(Context context) {
		super(context);
		initView();
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PageControlView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * Called from every constructor, so points is non-null before any other method runs.
	 */
	public void initView() {
		points = new ArrayList<>();
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * 设置页码数
	 * 
	 * @param pageCount
	 */
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
		setupPoints();
		// A new count always resets the selection to the first page.
		setCurrentPage(0);
	}

	/**
	 * 设置当前页码
	 * 
	 * @param currentPage
	 */
	public void setCurrentPage(int currentPage) {
		// Rebuilds when the dot list and pageCount disagree; with pageCount 0 no dots exist and
		// nothing is selected.
		if (this.points.size() != pageCount) {
			setupPoints();
		}
		for (int i = 0; i < this.points.size(); i++) {
			// An index outside 0 to pageCount-1, such as -1, leaves every dot unselected.
			points.get(i).setSelected(i == currentPage);
		}
	}

	/**
	 * 设置点的图标
	 * 
	 * @param pointDrawableId
	 *            点的图标资源ID
	 * @param pointPadding
	 *            点的内边距
	 */
	public void setPointDrawableId(int pointDrawableId, int pointPadding) {
		this.pointDrawableId = pointDrawableId;
		this.pointPadding = pointPadding;
		// Rebuilding applies the new drawable and padding to all dots, but they all come back
		// unselected until setCurrentPage is called again.
		setupPoints();
	}

	/**
	 * 设置点的图标
	 * 
	 * @param pointDrawableId
	 *            点的图标资源ID
	 */
	public void setPointDrawableId(int pointDrawableId) {
		setPointDrawableId(pointDrawableId, 0);
	}

	private void setupPoints() {
		// Only the dots this class added are removed, so other children of the layout stay in
		// place.
		for (View view : points) {
			removeView(view);
		}
		points.clear();
		for (int i = 0; i < pageCount; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setImageResource(pointDrawableId);
			// The same padding, in pixels as given, is set on all four sides.
			imageView.setPadding(pointPadding, pointPadding, pointPadding,
					pointPadding);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			addView(imageView, lp);
			points.add(imageView);
		}
	}
}
