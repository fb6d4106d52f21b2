/*
 * String helpers: emptiness tests that also treat the literal text "null" as empty, an http/https
 * prefix check built on them, wrapping an HTML fragment in a page whose images shrink to the page
 * width, and upper-case hex encoding of bytes.
 */
package org.cc.android.util;

public class StringUtils {

    /**
     * 是否空串
     * @param string
     * @return
     */
    public static boolean isEmpty(String string) {
        // `"".endsWith(string)` is true only when string is itself empty, so a string of spaces
        // counts as not empty, while "null" in any letter case counts as empty.
        return string == null || "".endsWith(string) || "null".equalsIgnoreCase(string);
    }

    /**
     * 是否非空串
     * @param string
     * @return
     */
    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    /**
     * 是否Http网址
     * @param string
     * @return
     */
    public static boolean isHttpURL(String string) {
        return isNotEmpty(string) && (string.startsWith("http:") || string.startsWith("https:"));
    }

    /**
     * 包装HTML文本
     * @param htmlText
     * @return
     */
    public static String wrapHtmlText(String htmlText) {
        String format = "<html> \n" +
                "<head> \n" +
                " <meta charset=\"utf-8\" /> <style type=\"text/css\"> \n" +
                " img {max-width: 100%%; height: auto !important;} \n" +
                "</style> \n" +
                " </head> \n" +
                " <body> %s</body> \n" +
                " <html>";
        // The doubled %% in the template becomes a single % after formatting; htmlText is placed
        // at %s as given, and its own characters are not read as format specifiers.
        return String.format(format, htmlText);
    }

    /**
     * 字节数组转为16进制字符串
     * @param src 字节数组
     * @return 16进制字符串
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        // Null or zero-length input returns null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns the signed byte into 0 to 255, so byte -1 gives "FF" rather
            // than "FFFFFFFF"; a value below 16 such as 10 gives "A", which gets a leading 0 to
            // become "0A".
            String hexString = Integer.toHexString(src[i] & 0xFF)
                    .toUpperCase();
            if (hexString.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hexString);
        }
        return stringBuilder.toString();
    }

}
