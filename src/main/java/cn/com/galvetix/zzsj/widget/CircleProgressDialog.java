/*
 * Centered 150 by 170 dp dialog that hosts a CircleProgressBar with a maximum of 100 and forwards
 * progress updates to it, reapplying DisplayUtils.fullScreen on every window focus change.
 */
package cn.com.galvetix.zzsj.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.com.galvetix.zzsj.R;

import org.cc.android.util.DisplayUtils;

public class CircleProgressDialog extends Dialog {

    private CircleProgressBar progressBar;

    public CircleProgressDialog(Context context) {
        super(context, android.R.style.Theme_Panel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_circle_progress);
        setupWindow();
        // The bar is looked up only in onCreate, which Dialog runs on the first show, so calling
        // setProgress before show() finds progressBar still null.
        progressBar = (CircleProgressBar) findViewById(R.id.circleProgressBar);
        progressBar.setMaxProgress(100);
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.dp2px(getContext(), 150f);
        params.height = DisplayUtils.dp2px(getContext(), 170f);
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        DisplayUtils.fullScreen(getWindow());
    }

    public void setProgress(int progress) {
        // Values outside 0..max are dropped without error: with a max of 100, both 150 and -1
        // leave the bar unchanged.
        if (progress >= 0 && progress <= progressBar.getMaxProgress()) {
            progressBar.setProgressNotInUiThread(progress);
        }
    }
}
