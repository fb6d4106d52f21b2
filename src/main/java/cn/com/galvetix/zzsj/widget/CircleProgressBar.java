/*
 * Draws progress as a ring: onDraw paints a light-grey full circle, then an arc in the theme color
 * over it, starting at 12 o'clock and sweeping progress's share of maxProgress. The arc bounds are
 * worked out again on every draw from the current view size, so the ring stays square and centered
 * when the view resizes. setProgressNotInUiThread stores the value and asks for a redraw; a new
 * maxProgress shows only at the next redraw.
 */
package cn.com.galvetix.zzsj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.galvetix.zzsj.R;

import org.cc.android.util.DisplayUtils;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to maxProgress.
 */
public class CircleProgressBar extends View {

    /**
     * Divisor of the sweep: progress equal to this value fills the whole ring.
     */
    private int maxProgress = 100;
    private int progress;
    private Paint paint;
    private RectF oval;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Stroke style draws only the outline of each arc; its 4dp width is what onDraw insets the
        // oval by.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils.dp2px(context, 4));
        // Allocated once and reused by onDraw, so drawing creates no new objects.
        oval = new RectF();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * Does not redraw; the new maximum shows at the next draw, for example after
     * setProgressNotInUiThread.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * May be called from any thread: the view is redrawn later on the UI thread.
     */
    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        // postInvalidate, unlike invalidate, may be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centered on the arc path, so half its width falls outside the oval; taking
        // off the full width keeps it inside the view. A 100x80 view with a 12 px stroke gives
        // size 68, left 16 and top 6, so the stroke's outer edge sits at 6 - 6 = 0.
        float size = Math.min(getWidth(), getHeight()) - paint.getStrokeWidth();
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);

        paint.setColor(Color.LTGRAY);
        // The full grey circle is drawn first as the track that the colored arc covers.
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(getResources().getColor(R.color.theme));
        // -90 degrees is the top of the ring. The 360f makes the division float: 25 of 100 gives
        // 90 degrees, and 1 of 7 gives about 51.4 degrees rather than a truncated 51.
        canvas.drawArc(oval, -90, 360f * progress / maxProgress, false, paint);
    }
}
