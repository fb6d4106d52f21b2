/*
 * Logs messages at error level under the tag SOLog, and only while debug mode, which is off by
 * default, is on.
 */
package org.cc.android.util;

import android.util.Log;

/**
 * 单机/开发调试模式日志
 */
public class SOLog {

    private static boolean _debugMode;

    public static void setDebugMode(boolean debug){
        _debugMode = debug;
    }

    public static void log(String string){
        if(_debugMode) {
            Log.e("SOLog", string);
        }
    }
}
