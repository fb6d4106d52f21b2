/*
 * A FrameLayout that shows a centred title with optional rows of buttons pinned to the left and
 * right edges. Buttons come from the make* factories and are passed to setLeftButtons or
 * setRightButtons, which create their row container on first use and replace its contents on every
 * call. The title is either a caller's view or a lazily built TextView, and both go through
 * setTitleView, which removes the previous title, so one title view is attached at a time. The two
 * colour fields are read when views are created, and their setters push new values onto views that
 * already exist.
 */
package org.cc.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.cc.android.util.DisplayUtils;
import org.cc.android.util.StringUtils;

public class NavigationBar extends FrameLayout {

    private LinearLayout leftButtonLayout;
    private LinearLayout rightButtonLayout;
    private TextView titleTextView;
    private View titleView;

    /**
     * 按钮字体颜色
     */
    private int buttonTextColor = 0xff444444;
    /**
     * 标题字体颜色
     */
    private int titleTextColor = 0xff000000;

    /**
     * 创建一个按钮，有标题时为文字按钮，否则为图片按钮。
     *
     * @param title 按钮标题
     * @param resId 按钮图片
     * @param listener 按钮点击侦听
     * @return 按钮对象
     */
    public View makeBarButton(String title, final int resId, View.OnClickListener listener) {
        // isEmpty also treats the text "null" as no title. With no title and resId 0 nothing is
        // built and null is returned, so callers must drop a null result before passing buttons to
        // the row setters, which call methods on every element.
        if (StringUtils.isEmpty(title)) {
            if (resId == 0) {
                return null;
            } else {
                return makeImageBarButton(resId, listener);
            }
        } else {
            return makeTextBarButton(title, resId, listener);
        }
    }

    /**
     * 创建一个文字按钮。
     *
     * @param title 按钮标题
     * @param resId 按钮图片
     * @param listener 按钮点击侦听
     * @return 按钮对象
     */
    public TextView makeTextBarButton(String title, final int resId, View.OnClickListener listener) {
        TextView barButton = new TextView(getContext());
        barButton.setGravity(Gravity.CENTER_VERTICAL);
        // Text-only buttons use 15sp; with an icon the text shrinks to 11sp and the image sits
        // above it in the top compound-drawable slot.
        if (resId == 0) {
            barButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            barButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            barButton.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        }

        barButton.setText(title);
        barButton.setTextColor(buttonTextColor);
        barButton.getPaint().setFakeBoldText(true);
        // 5dp is converted to pixels for the current display and applied to top and bottom only.
        int padding = DisplayUtils.dp2px(getContext(), 5);
        barButton.setPadding(0, padding, 0, padding);
        barButton.setOnClickListener(listener);
        return barButton;
    }

    /**
     * 创建一个图片按钮。
     *
     * @param resId 图片id
     * @param listener 按钮点击侦听
     * @return 按钮对象
     */
    public ImageButton makeImageBarButton(int resId, View.OnClickListener listener) {
        ImageButton barButton = new ImageButton(getContext());
        // A transparent background replaces the default button background, so only the image
        // shows.
        barButton.setBackgroundColor(Color.TRANSPARENT);
        barButton.setImageResource(resId);
        barButton.setOnClickListener(listener);
        return barButton;
    }

    public NavigationBar(Context context) {
        super(context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置标题文字
     *
     * @param title 标题文字
     */
    public void setTitle(String title) {
        setupTitleTextView();
        titleTextView.setText(title);
    }

    /**
     * 获取标题文字对象
     * @return 标题文字对象
     */
    public TextView getTitleTextView() {
        setupTitleTextView();
        return this.titleTextView;
    }

    /**
     * 设置标题视图
     *
     * @param titleView 标题视图
     */
    public void setTitleView(View titleView) {
        setTitleView(titleView, null);
    }

    /**
     * 设置标题视图
     *
     * @param titleView 标题视图
     * @param layoutParams 布局参数
     */
    public void setTitleView(View titleView, FrameLayout.LayoutParams layoutParams) {
        // Removing the old title first keeps a single centred title child, whether it was a custom
        // view or the title TextView.
        if (this.titleView != null) {
            removeView(this.titleView);
        }
        this.titleView = titleView;
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // Gravity is forced to CENTER even when the caller passes layout params, and this
        // overwrites any gravity set on that params object.
        layoutParams.gravity = Gravity.CENTER;
        addView(this.titleView, layoutParams);
    }

    private void setupTitleTextView() {
        // The view is created once and kept; its 18sp size and the titleTextColor of that moment
        // are fixed at creation.
        if (titleTextView == null) {
            titleTextView = new TextView(getContext());
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleTextView.setTextColor(titleTextColor);
        }
        // A custom title view set later detaches the text view, leaving it with no parent. Calling
        // setTitle or getTitleTextView afterwards puts the text view back in place of the custom
        // view.
        if (titleTextView.getParent() == null) {
            setTitleView(titleTextView, null);
        }
    }

    /**
     * 设置左边按钮.
     *
     * @param buttons 按钮
     */
    public void setLeftButtons(View... buttons) {
        // The row is created and added only on the first call. Its width wraps its buttons, its
        // height fills the bar, and it is pinned to the left edge.
        if (leftButtonLayout == null) {
            leftButtonLayout = new LinearLayout(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.LEFT;
            addView(leftButtonLayout, lp);
        }
        // Each call replaces the whole row; calling with no arguments leaves the row empty but
        // still attached.
        leftButtonLayout.removeAllViews();
        for (View btn : buttons) {
            // Each button gets at least 50dp of width, converted to pixels, so small icons still
            // have a wide tap area.
            btn.setMinimumWidth(DisplayUtils.dp2px(getContext(), 50));
            leftButtonLayout.addView(btn, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 设置右边按钮.
     *
     * @param buttons 按钮
     */
    public void setRightButtons(View... buttons) {
        // Mirrors setLeftButtons, with the row pinned to the right edge.
        if (rightButtonLayout == null) {
            rightButtonLayout = new LinearLayout(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.RIGHT;
            addView(rightButtonLayout, lp);
        }
        rightButtonLayout.removeAllViews();
        for (View btn : buttons) {
            btn.setMinimumWidth(DisplayUtils.dp2px(getContext(), 50));
            rightButtonLayout.addView(btn, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 设置按钮文字颜色
     * @param buttonTextColor 按钮文字颜色
     */
    public void setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
        // The null check sits in the loop condition, so a row that was never created is skipped.
        // Only TextView children are recoloured, so ImageButtons keep their look.
        for (int i=0 ; leftButtonLayout != null && i<leftButtonLayout.getChildCount() ; i++) {
            if (leftButtonLayout.getChildAt(i) instanceof TextView) {
                TextView textView = (TextView) leftButtonLayout.getChildAt(i);
                textView.setTextColor(buttonTextColor);
            }
        }
        for (int i=0 ; rightButtonLayout != null && i<rightButtonLayout.getChildCount() ; i++) {
            if (rightButtonLayout.getChildAt(i) instanceof TextView) {
                TextView textView = (TextView) rightButtonLayout.getChildAt(i);
                textView.setTextColor(buttonTextColor);
            }
        }
    }

    /**
     * 设置标题文字颜色
     * @param titleTextColor 标题文字颜色
     */
    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        // If the title text view does not exist yet, the new colour is applied when it is created.
        if (titleTextView != null) {
            titleTextView.setTextColor(titleTextColor);
        }
    }

}
