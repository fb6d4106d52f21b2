/*
 * Reads screen metrics from the context's resources and sets window UI flags. dp2px scales by the
 * display density. The screen getters return the current pixel size. fullScreen sets immersive
 * flags on the window's decor view.
 */
package org.cc.android.util;

import android.content.Context;
import android.view.View;
import android.view.Window;

public class DisplayUtils {

    /**
     * Rounded to the nearest pixel: 49dp at 3x gives 147 px.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int screenWidth(Context context) {
        // Pixels in the current orientation, so width and height swap when the device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Hides the status and navigation bars. A swipe shows them for a moment only.
     */
    public static void fullScreen(Window window) {
        // The LAYOUT flags lay content out as if the bars were already hidden, so it does not move
        // when they appear or go. The HIDE_NAVIGATION and FULLSCREEN flags do the hiding.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
