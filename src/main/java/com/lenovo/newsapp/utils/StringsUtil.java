/*
 * Treats null, the empty string, and the literal strings "null" and "N/A" as missing values;
 * whitespace-only strings count as valid.
 */
package com.lenovo.newsapp.utils;

public class StringsUtil {

    public static boolean isValidString(String valor) {

        if (valor == null
                || "null".equals(valor)
                || "".equals(valor)
                || "N/A".equals(valor)) {
            return false;
        } else {
            return true;
        }

    }
}
