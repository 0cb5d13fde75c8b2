package com.sydenex.fragmentvideodemo.utils;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    public static String GET = "get";
    public static String POST = "post";
    /**
     * 字符串是否为null或空串
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    /**
     * unicode转字符串 编码
     */
    public static String unicodeToString(String unicode) {
        // Group 1 is the whole escape and group 2 is its four hex digits.
        Matcher matcher = Pattern.compile("(\\\\u(\\p{XDigit}{4}))").matcher(unicode);
        char ch = ' ';
        while (matcher.find()) {
            String group = matcher.group(2);
            ch = (char) Integer.parseInt(group, 16);
            String group1 = matcher.group(1);
            unicode = unicode.replace(group1, ch + "");
        }

        return unicode;
    }

    /**
     * 对url进行编码，保留 ._-$,;~()/ 和空格
     *
     * @param url 原始的url
     * @return 编码后的url
     */
    public static String encode(String url) {
        if (url == null) {
            return null;
        }
        return Uri.encode(url, "._-$,;~()/ ");
    }
}
