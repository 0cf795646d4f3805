/*
 * Reads a value from one private preferences file, share_data, returning the stored value or the
 * given default.
 */
package com.galvovex.bdyldoctorapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the app's preferences; the default value's type picks the stored type.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // Any default that is not a Boolean is cast to String, so a default of another type throws
        // ClassCastException; a null default is passed through.
        return sp.getString(key, (String) defaultObject);
    }
}
