/*
 * Switches SoLoader into test mode first, then runs the normal MyApplication start-up, so Fresco
 * set-up works under Robolectric.
 */
package cn.com.galvetix.zzsj.base;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric picks this up by name in place of MyApplication: Fresco needs SoLoader's test mode here.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
