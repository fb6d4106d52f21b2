// Stands in for Unity's player, an engine no registry serves: it draws nothing and keeps the last
// messages the app sent to the 3D scene.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /**
     * Set by UnityManager.attachUnityPlayer. The scene calls sendMessageToAndroid(String) on it.
     */
    public static Activity currentActivity;

    /**
     * "gameObject.method:message", oldest first, at most 20.
     */
    public static final List<String> lastMessages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Only recorded; Unity would invoke that scene object's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        if (lastMessages.size() == 20) {
            lastMessages.remove(0);
        }
        lastMessages.add(gameObject + "." + method + ":" + message);
    }

    /**
     * Empty, like the hooks below; Unity pauses its player here.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }
}
