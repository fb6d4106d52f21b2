/*
 * Shows content as a dialog pinned to the bottom of the screen, spanning the full width, with a
 * height that subclasses choose through makeWindowHeightValue. setContentView drives the setup: it
 * binds the optional rootLayout and configures the window. When rootLayout exists, it also
 * reapplies DisplayUtils.fullScreen 200 ms after each layout change, and window focus changes
 * reapply it at once.
 */
package cn.com.galvetix.zzsj.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.galvetix.zzsj.R;

import org.cc.android.util.DisplayUtils;

public class BottomDialog extends Dialog {

    /**
     * Nullable because a layout without a rootLayout id is allowed; in that case no layout
     * listener is attached.
     */
    @BindView(R.id.rootLayout)
    @Nullable
    View rootLayout;

    public BottomDialog(Context context) {
        super(context, R.style.BottomDialog);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView so that the view hierarchy BindView searches
        // already exists.
        ButterKnife.bind(this);
        setupWindow();
        if (rootLayout != null) {
            rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v,
                                           int left,
                                           int top,
                                           int right,
                                           int bottom,
                                           int oldLeft,
                                           int oldTop,
                                           int oldRight,
                                           int oldBottom) {
                    delayFullScreen();
                }
            });
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Read from an overridable method rather than fixed, so subclasses can choose the height;
        // the default is WRAP_CONTENT.
        params.height = makeWindowHeightValue();
        window.setAttributes(params);
        window.setWindowAnimations(R.style.BottomDialogAnim);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        DisplayUtils.fullScreen(getWindow());
    }

    public int makeWindowHeightValue() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void delayFullScreen() {
        // The Handler binds to the looper of the thread running the listener, which is the UI
        // thread for layout callbacks. Each layout change posts its own runnable, so several
        // changes within 200 ms queue several calls.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DisplayUtils.fullScreen(getWindow());
            }
        }, 200);
    }
}
