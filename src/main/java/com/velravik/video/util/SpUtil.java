/*
 * A thin static wrapper over private SharedPreferences files named by spName, all opened through
 * ContextUtil's context. put writes a value by its runtime type. The get overloads read back
 * either a boolean or a value of the same type as a given default.
 */
package com.velravik.video.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velravik.sdk.utils.ContextUtil;

/**
 * @Description SharedPreferences工具类
 */
public class SpUtil {

    /**
     * Name of one preferences file, passed as spName by callers.
     */
    public static final String SP_PRIVATE = "VELRAVIK_PRIVATE_AGREEMENT";

    /**
     * A null value writes nothing and returns false. Types not listed are stored as their
     * toString() and must later be read with a String default. apply() returns before the disk
     * write, and true is returned regardless.
     */
    public static boolean put(String spName, String key, Object value) {
        if (value == null)
            return false;

        SharedPreferences sp = getSp(spName);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
        return true;
    }

    /**
     * Reads a boolean that defaults to false for a missing key. SharedPreferences throws
     * ClassCastException if the key holds another type.
     */
    public static boolean get(String spName, String key) {

        SharedPreferences sp = getSp(spName);
        return sp.getBoolean(key, false);
    }

    /**
     * Reads the value under key as the type of defaultValue (String, Long, Integer, Boolean or
     * Float, as put stores them); a missing key gives defaultValue.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String spName, String key, T defaultValue) {
        SharedPreferences sp = getSp(spName);
        if (defaultValue instanceof String) {
            return (T) sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(sp.getLong(key, (Long) defaultValue));
        } else if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof Float) {
            return (T) Float.valueOf(sp.getFloat(key, (Float) defaultValue));
        }
        // A default of any other type, or a null default, is returned without reading the file at
        // all.
        return defaultValue;
    }

    private static SharedPreferences getSp(String spName) {
        return ContextUtil.get().getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
}
