package com.sydenex.utils;

/**
 * Small text helpers.
 */
public class Util {

    /**
     * A phone number with its middle hidden: "13812345678" gives "138****5678". Short or empty text
     * comes back as it is.
     */
    public static String dealPhoneNumber(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
