/*
 * Wraps one SharedPreferences file per instance and offers typed get and put overloads over it.
 * The factories build a new wrapper on each call, using the context that ImageLoader holds. Every
 * write commits its own editor with apply, so the new value can be read at once while the disk
 * write happens later.
 */
package info.privenix.dididh.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's SharedPreferences: the default file, or a named one ("player", "search", "config" ...).
 */
public class Preferences {

    private final SharedPreferences sp;

    private Preferences(SharedPreferences sp) {
        this.sp = sp;
    }

    public static Preferences getDefault() {
        return new Preferences(PreferenceManager.getDefaultSharedPreferences(ImageLoader.getContext()));
    }

    public static Preferences getPreferences(String name) {
        return new Preferences(ImageLoader.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String get(String key) {
        return sp.getString(key, null);
    }

    public String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * Reading a key stored under another type, such as a String read here, fails with a
     * ClassCastException from SharedPreferences.
     */
    public int get(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * Empties the whole file, including keys written through any other wrapper on the same name.
     */
    public void clear() {
        sp.edit().clear().apply();
    }
}
