/*
 * Stand-in for the payment gateway's client library (com.sdo.common.lang), which no registry
 * serves: only the one method that payment/HttpUtil calls, handed on to commons-lang.
 */
package com.sdo.common.lang;

import org.apache.commons.lang.StringUtils;

public class StringUtil {
    public static boolean equalsIgnoreCase(String a, String b) {
        return StringUtils.equalsIgnoreCase(a, b);
    }
}
