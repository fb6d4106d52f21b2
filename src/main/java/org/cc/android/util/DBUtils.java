/*
 * Stores and reads strings in private SharedPreferences, where key names the preferences file and
 * field names the entry inside it.
 */
package org.cc.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DBUtils {

    public static void save(Context context, String key, String field, Object o){
        SharedPreferences pref = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // A null value removes the entry instead of storing text.
        if(o == null){
            editor.remove(field);
        }else{
            editor.putString(field, o.toString());
        }
        // apply writes to disk asynchronously, but a later get on the same preferences already
        // sees the new value.
        editor.apply();
    }

    public static String get(Context context, String key, String field){
        SharedPreferences pref = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Missing entries come back as the empty string.
        return pref.getString(field, "");
    }
}
