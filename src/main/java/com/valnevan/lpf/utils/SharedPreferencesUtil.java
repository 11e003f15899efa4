/*
 * Keeps the Context it is given and opens the named file in MODE_PRIVATE on every call, so one
 * instance can reach any number of files by name. The getters return defValue when the key is
 * absent.
 */
package com.valnevan.lpf.utils;

import android.content.Context;

/**
 * Reads and writes values in the named preference file.
 */
public class SharedPreferencesUtil {
    private final Context context;

    public SharedPreferencesUtil(Context context) {
        this.context = context;
    }

    public String getString(String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public boolean getBoolean(String file, String key, boolean defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public void putString(String file, String key, String value) {
        // apply updates the in-memory copy at once, so a get straight after sees the new value,
        // and it writes to disk in the background.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public void putBoolean(String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
