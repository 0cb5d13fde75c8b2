/*
 * Static string helpers: an emptiness check, replacement of literal backslash-u escapes with the
 * characters they name, and URL percent-encoding that leaves chosen punctuation and spaces as they
 * are.
 */
package com.sydenex.utils;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    
    public static String GET="get";
    
    public static String POST="post";
    
    /**
     * 判断字符串是否为null或长度为0
     * @param s 待校验字符串
     * @return {@code true}: 空<br> {@code false}: 不为空
     */
    public static boolean isEmpty(String s) {
        return s == null || "".equals(s);
    }
    
    public static String unicodeToString(String s) {
        if (isEmpty(s)) {
            return s;
        }
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(s);
        char ch;
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            // replace swaps every copy of that escape at once, while the matcher keeps scanning
            // the unchanged input.
            s = s.replace(matcher.group(1), ch + "");
        }
        return s;
    }
    
    
    /**
     * 编码中文字符
     * @param str
     */
    public static String encode(String str) {
    	  if (str == null) {
    	        return null;
    	    }
         // Characters in the allow string, space included, stay literal, and all others become
         // UTF-8 percent escapes.
         String encode =  android.net.Uri.encode(str, "._-$,;~()/ ");
         return encode;
       }
    
}
