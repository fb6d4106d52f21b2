/*
 * Sets up the process once at app start: Fresco, LoginManager, JPush with debug logging, SOLog
 * with debug turned off, and a UnityPauseManager.
 */
package cn.com.galvetix.zzsj.base;

import android.app.Application;

import cn.com.galvetix.zzsj.sections.login.LoginManager;
import cn.com.galvetix.zzsj.vendors.unity.UnityPauseManager;
import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.cc.android.util.SOLog;

public class MyApplication extends Application {

    /**
     * Held in a field so that it lives as long as the application.
     */
    private UnityPauseManager unityPauseManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        LoginManager.init(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        SOLog.setDebugMode(false);
        unityPauseManager = new UnityPauseManager();
        unityPauseManager.initManager(this);
    }
}
