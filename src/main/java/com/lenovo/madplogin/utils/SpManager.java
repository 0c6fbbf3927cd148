/*
 * Stores and reads typed values in one private SharedPreferences file named madp_lenovo_configs.
 * Each save opens a fresh editor, writes one key and commits it before returning. The getters
 * return fixed defaults when a key is absent.
 */
package com.lenovo.madplogin.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.madplogin.overall.GetContext;

public class SpManager {

    /**
     * Captured once when the class loads, so GetContext.setContext must already have run; if it is
     * null here, every call throws NullPointerException.
     */
    private static Context context = GetContext.getInstance().obtainContext();

    /**
     * 获取SharedPreferences对象
     */
    private static SharedPreferences getPreferences(){

        return context.getSharedPreferences("madp_lenovo_configs", Context.MODE_PRIVATE);
    }

    /**
     * 获取SharedPreferences.Editor对象
     */
    @SuppressLint("CommitPrefEdits")
    private static SharedPreferences.Editor getEditor(){
        return getPreferences().edit();
    }

    /** 保存String型数据  */
    public static void save(String key, String value){
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, so the value is stored by the time
        // save returns.
        editor.commit();
    }

    /** 保存int型数据 */
    public static void save(String key, int value){
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void save(String key, long value){
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.commit();
    }

    /** 保存Boolean型数据  */
    public static void save(String key, boolean value){
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /** 获取String型数据, 默认值 "" */
    public static String get(String key){
        return getPreferences().getString(key, "");
    }

    public static int getInt(String key){
        // -1 is also the result for an absent key, so a stored -1 can only be told apart with
        // containKey.
        return getPreferences().getInt(key, -1);
    }

    public static long getLong(String key){
        return getPreferences().getLong(key, -1);
    }

    /** 获取Boolean型数据 */
    public static boolean getBoolean(String key){
        return getPreferences().getBoolean(key, false);
    }

    /** 判断参数类型的数据是否存在 */
    public static boolean containKey(String key){
        return getPreferences().contains(key);
    }

    /** 清空所有数据 */
    public static void clear(){
        SharedPreferences.Editor editor = getEditor();
        // Removes every key in the madp_lenovo_configs file, not only one type of value.
        editor.clear();
        editor.commit();
    }
}
