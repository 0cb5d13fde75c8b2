// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit.common.util.string): string checks.
package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
