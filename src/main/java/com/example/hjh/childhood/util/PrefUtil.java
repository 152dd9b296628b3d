/*
 * Every method reaches the file through prefs, so a key written by put is read back by getString
 * or getBoolean.
 */
package com.example.hjh.childhood.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores String and Boolean values in one SharedPreferences file.
 */
public class PrefUtil {
    private static final String NAME = "childhood";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any value that is not a Boolean is cast to String, so another type such as Integer
            // throws ClassCastException.
            editor.putString(key, (String) value);
        }
        // apply changes the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }

    /**
     * An absent key gives "".
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * An absent key gives false.
     */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }
}
