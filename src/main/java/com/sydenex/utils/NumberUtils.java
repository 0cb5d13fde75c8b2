package com.sydenex.utils;

import java.math.BigDecimal;

/**
 * Counts shown on screen.
 */
public class NumberUtils {

    /**
     * A count as text: below 10000 as it is, from there in units of 10000 ("w") with one decimal,
     * e.g. 12345 gives "1.2w".
     */
    public static String getPraiseNumber(int number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        BigDecimal tenThousands = new BigDecimal(number).divide(new BigDecimal(10000), 1, BigDecimal.ROUND_DOWN);
        return tenThousands.stripTrailingZeros().toPlainString() + "w";
    }
}
