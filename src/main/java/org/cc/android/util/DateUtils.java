/*
 * Converts between text and Date with a pattern the caller supplies, in the default locale. Empty
 * or bad input gives null or an empty string instead of an exception.
 */
package org.cc.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Empty or unparsable text gives null.
     */
    public static Date string2Date(String text, String pattern) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        try {
            // A new formatter for each call, because SimpleDateFormat keeps parse state and is not
            // thread-safe. The catch also turns an invalid pattern into null. parse reads from the
            // start of the text and ignores anything after the part that matched.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null date gives an empty string.
     */
    public static String date2String(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // Month and day names follow the default locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
