/*
 * Pauses and resumes the shared Unity player as activities across the app pause and resume. It
 * also sends Unity home whenever MainActivity resumes. Each pause is delayed by one second and
 * cancelled by any resume in that window, so moving between activities keeps Unity running. All
 * changes go through mHandler, so isResumed is read and written only in handleMessage.
 */
package cn.com.galvetix.zzsj.vendors.unity;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Message;

import cn.com.galvetix.zzsj.base.BaseActivityLifecycleCallbacks;
import cn.com.galvetix.zzsj.sections.main.MainActivity;

/**
 * Unity Pause Manager
 */
public class UnityPauseManager {
    private static final int MSG_RESUME = 1;
    private static final int MSG_PAUSE = 2;
    private static final int MSG_GO_HOME = 3;

    /**
     * Reflects whether the last onResume reached a player. It stays false while no player exists,
     * so the next resume tries again.
     */
    private boolean isResumed;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RESUME:
                    // The isResumed checks keep repeated resumes or pauses from reaching the
                    // player twice in a row.
                    if (!isResumed && UnityManager.onResume()) {
                        isResumed = true;
                    }
                    break;
                case MSG_PAUSE:
                    if (isResumed && UnityManager.onPause()) {
                        isResumed = false;
                    }
                    break;
                case MSG_GO_HOME:
                    UnityManager.goHome();
                    break;
            }
        }
    };

    public void initManager(Application app) {
        app.registerActivityLifecycleCallbacks(new BaseActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                // Cancels a pending pause: for a pause at 0 ms followed by a resume at 400 ms,
                // Unity is never paused.
                mHandler.removeMessages(MSG_PAUSE);
                mHandler.sendEmptyMessage(MSG_RESUME);

                if (isMainActivity(activity)) {
                    // Queued after MSG_RESUME on the same handler, so the player resumes before
                    // the go-home command is sent.
                    mHandler.sendEmptyMessage(MSG_GO_HOME);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                mHandler.sendEmptyMessageDelayed(MSG_PAUSE, 1000);
            }
        });
    }

    private boolean isMainActivity(Activity activity) {
        return activity instanceof MainActivity;
    }
}
