/*
 * Animates a view's translationY from startY to endY over the given milliseconds with an
 * ObjectAnimator, starting at once.
 */
package org.cc.android.util;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Animator Helper
 */
public class AnimatorUtils {

    /**
     * 在duration毫秒内将view沿Y轴从startY平移到endY
     */
    public static void translateY(View view, float startY, float endY, int duration){
        ObjectAnimator anima = ObjectAnimator.ofFloat(view, "translationY", startY, endY);
        anima.setDuration(duration);
        anima.start();
    }
}
