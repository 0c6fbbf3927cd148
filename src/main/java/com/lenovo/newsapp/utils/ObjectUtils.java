/*
 * Compares two objects, treating any null argument as unequal, so two nulls give false.
 */
package com.lenovo.newsapp.utils;

public class ObjectUtils {

    public static boolean safeEquals(Object o1, Object o2){
        return o1 != null & o2 != null && o1.equals(o2);
    }
}
