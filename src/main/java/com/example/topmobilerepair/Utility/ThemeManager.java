/*
 * Stores the chosen night mode under its own preferences file and applies it through
 * AppCompatDelegate. initializeTheme reapplies the stored value at startup, defaulting to
 * following the system.
 */
package com.example.topmobilerepair.Utility;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

public class ThemeManager {
    private static final String THEME_PREFS = "theme_preferences";
    private static final String THEME_MODE_KEY = "theme_mode";

    private final SharedPreferences preferences;

    public static final int MODE_LIGHT = AppCompatDelegate.MODE_NIGHT_NO;
    public static final int MODE_DARK = AppCompatDelegate.MODE_NIGHT_YES;
    public static final int MODE_AUTO = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;

    public ThemeManager(Context context) {
        this.preferences = context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
    }

    public void setThemeMode(int mode) {
        preferences.edit().putInt(THEME_MODE_KEY, mode).apply();
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    public int getThemeMode() {
        return preferences.getInt(THEME_MODE_KEY, MODE_AUTO);
    }

    /**
     * Reads the mode currently applied, not the stored choice, so under follow-system this returns
     * false even if the system is dark.
     */
    public boolean isDarkMode() {
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
    }

    public void toggleTheme() {
        int currentMode = getThemeMode();
        // Only an explicit dark mode toggles to light. Light and follow-system both switch to
        // dark.
        int newMode = currentMode == MODE_DARK ? MODE_LIGHT : MODE_DARK;
        setThemeMode(newMode);
    }

    /**
     * The saved mode is applied without being written again, so the stored value is left
     * unchanged.
     */
    public static void initializeTheme(Context context) {
        ThemeManager themeManager = new ThemeManager(context);
        int savedMode = themeManager.getThemeMode();
        AppCompatDelegate.setDefaultNightMode(savedMode);
    }
}
