/*
 * Stores app settings in the default SharedPreferences, allowing only keys registered in
 * sPreferencesMap, each with its declared type. instantiate must run before any getter or setter;
 * otherwise checkIfInitialized throws. The first instantiate also runs handleMigration. Every read
 * and write goes through preferencesSanityCheck, so an unknown key or a wrong type throws
 * IllegalArgumentException instead of reading or writing the store.
 */
package com.sytalix.vinylizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

/**
 * A helper class for persisting a very basic set of shared preferences in a type-safe way. When adding
 * new preferences (should be done carefully), new public getter, setter (and possibly remove) methods
 * and corresponding keys have to be
 * defined/implemented.
 *
 * @see PreferencesHelper#mPreferences
 */
public class PreferencesHelper {

    //migrations
    public static final String MIGRATION_VERSION = "migration_version";
    public static final String VOLUME_BAR_VALUE = "volume_bar_value";
    /**
     * Registry of allowed keys and their value types, which get and set check against. A new key
     * must be added here as well.
     */
    private static HashMap<String, Class<?>> sPreferencesMap = new HashMap<String, Class<?>>();

    static {
        sPreferencesMap.put(MIGRATION_VERSION, Integer.class);
        sPreferencesMap.put(VOLUME_BAR_VALUE, Integer.class);
    }

    private static SharedPreferences mPreferences;
    private static PreferencesHelper mInstance;

    /**
     * Later calls are ignored, so the first Context passed in is the one that is kept.
     */
    public static void instantiate(Context applicationContext) {
        if (mInstance == null) {
            mInstance = new PreferencesHelper();
            mPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            handleMigration();
        }
    }

    private static void handleMigration() {
        // On a fresh install the stored version reads as the default 0, so the volume is set to
        // 100 and the version to 1. On later launches this step is skipped, and the user's volume
        // is kept.
        int migrationVersion = get(MIGRATION_VERSION, Integer.class);
        if (migrationVersion < 1) {
            set(VOLUME_BAR_VALUE, 100);
            set(MIGRATION_VERSION, 1);
        }
    }

    public boolean contains(String key) {
        return mPreferences.contains(key);
    }

    public static int getVolumeBarValue() {
        return get(VOLUME_BAR_VALUE, Integer.class);
    }

    public static void setVolumeBarValue(int volumeBarValue) {
        set(VOLUME_BAR_VALUE, volumeBarValue);
    }

    private static void checkIfInitialized() throws IllegalStateException {
        if (mInstance == null) {
            throw new IllegalStateException("You need to instantiate the PreferenceHelper first "
                    + "- call PreferenceHelper.instantiate()");
        }
    }

    /**
     * Missing keys return type defaults: an empty string, 0L, false or 0. Asking for
     * VOLUME_BAR_VALUE as Long.class fails the type check and throws.
     */
    private static <T> T get(String key, Class<T> clazz) {
        checkIfInitialized();
        preferencesSanityCheck(key, clazz);
        if (clazz.equals(String.class)) {
            return (T) mPreferences.getString(key, "");
        } else if (clazz.equals(Long.class)) {
            return (T) (Long) mPreferences.getLong(key, 0L);
        } else if (clazz.equals(Boolean.class)) {
            return (T) (Boolean) mPreferences.getBoolean(key, false);
        } else if (clazz.equals(Integer.class)) {
            return (T) (Integer) mPreferences.getInt(key, 0);
        } else {
            throw new IllegalArgumentException("Unsupported type " + clazz);
        }
    }

    private static <T> void set(String key, T value) {
        checkIfInitialized();
        // Primitive values arrive autoboxed, so an int argument reports Integer.class here. That
        // matches the registered type.
        Class<?> clazz = value.getClass();
        preferencesSanityCheck(key, clazz);
        SharedPreferences.Editor editor = mPreferences.edit();
        if (clazz.equals(String.class)) {
            editor.putString(key, (String) value);
        } else if (clazz.equals(Long.class) || clazz.equals(long.class)) {
            editor.putLong(key, (Long) value);
        } else if (clazz.equals(Boolean.class) || clazz.equals(boolean.class)) {
            editor.putBoolean(key, (Boolean) value);
        } else if (clazz.equals(Integer.class) || clazz.equals(int.class)) {
            editor.putInt(key, (Integer) value);
        } else {
            throw new IllegalArgumentException("Unsupported type " + value.getClass().toString());
        }

        // commit writes synchronously before returning, so a get right afterwards sees the new
        // value.
        editor.commit();
    }

    private static <T> void preferencesSanityCheck(String key, Class<T> clazz) {
        if (!sPreferencesMap.containsKey(key)) {
            throw new IllegalArgumentException("Unknown key " + key);
        }
        Class<?> correctClass = sPreferencesMap.get(key);
        if (!correctClass.equals(clazz)) {
            throw new IllegalArgumentException("Invalid type " + clazz.getName() + " for key " + key);
        }
    }
}
