/*
 * Reads and writes booleans in one private preferences file shared by the whole app, so a key
 * written by one caller is seen by every other, such as the night-mode and safe-mode flags.
 */
package com.xinhuamm.basic.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences preferences(Context context) {
        // Within a process getSharedPreferences returns the same instance for a given name, so
        // every call here shares one in-memory map.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads a boolean, or defaultValue when the key is not set.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    /**
     * Writes a boolean.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        // apply makes the value readable at once and writes it to disk in the background.
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
