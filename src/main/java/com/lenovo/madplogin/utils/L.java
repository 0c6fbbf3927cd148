package com.lenovo.madplogin.utils;

/**
 * The Class L. Logging is disabled; all methods do nothing.
 */
public class L {

    /**
     * Verbose.
     *
     * @param msg the msg
     */
    public static void v(String msg) {
    }

    /**
     * Debug.
     *
     * @param msg the msg
     */
    public static void d(String msg) {
    }

    /**
     * Info.
     *
     * @param msg the msg
     */
    public static void i(String msg) {
    }

    /**
     * Error.
     *
     * @param msg the msg
     */
    public static void e(String msg) {
    }

    /**
     * Warn.
     *
     * @param msg the msg
     */
    public static void w(String msg) {
    }
}
