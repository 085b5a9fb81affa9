package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's stored preferences. The keys are the string values listed in
 * SharedPreferencesConstants.
 */
public class SharedPreferenceUtils {

    private static final String PREFERENCES_NAME = "app_preferences";

    private static SharedPreferenceUtils sInstance;
    private final Context mContext;
    private final SharedPreferences mSharedPreferences;

    private SharedPreferenceUtils(Context context) {
        mContext = context;
        mSharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the application context, so activities, fragments and services share one instance.
     * A fragment not yet attached passes a null context and gets that instance.
     */
    public static synchronized SharedPreferenceUtils getInstance(Context context) {
        if (context == null && sInstance != null) {
            return sInstance;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new SharedPreferenceUtils(appContext);
        }
        return sInstance;
    }

    public String getStringValue(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public boolean getBoolanValue(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * A whole number may have been stored as an int under the same key (the day steps are reset
     * with 0), so an int entry is read as well.
     */
    public long getLongValue(String key, long defaultValue) {
        try {
            return mSharedPreferences.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return mSharedPreferences.getInt(key, (int) defaultValue);
        }
    }

    public void setValue(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public void setValue(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, long value) {
        mSharedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * Removes every stored value (log out, account deletion).
     */
    public void clear() {
        mSharedPreferences.edit().clear().apply();
    }
}
