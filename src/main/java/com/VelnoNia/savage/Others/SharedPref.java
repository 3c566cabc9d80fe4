package com.VelnoNia.savage.Others;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the chosen theme: 0 AppTheme, 1 White, 2 LightBlue, 3 GreenTheme.
 */
public class SharedPref {

    /**
     * The file and key names are what the stored choice lives under. Renaming either makes
     * loading() fall back to 0.
     */
    private static final String PREFS_NAME = "theme";
    private static final String KEY_THEME = "selectedTheme";
    private SharedPreferences mSharedPreferences;

    public SharedPref(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saving(int theme) {
        // apply() writes to disk in the background, but the new value can be read at once. A
        // restart right after this call therefore sees it.
        mSharedPreferences.edit().putInt(KEY_THEME, theme).apply();
    }

    /**
     * Returns the saved theme, or 0 when none has been chosen yet.
     */
    public int loading() {
        return mSharedPreferences.getInt(KEY_THEME, 0);
    }
}
