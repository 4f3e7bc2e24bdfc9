/*
 * Masks digits 4 to 7 of a phone number, e.g. "13812345678" becomes "138****5678".
 */
package com.briroza.rongyi.utils;

public class PhoneUtil {

    /**
     * 隐藏手机号中间四位
     */
    public static String mobileNumberEncode(String num) {
        if (num != null && num.length() > 10) {
            return num.substring(0, 3) + "****" + num.substring(7, 11);
        } else {
            return num;
        }

    }
}
