package com.example.topmobilerepair;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

public class TopMobileRepairApplication extends Application {

    /**
     * Runs once per process before any activity starts, so no screen ever opens in dark mode.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        /*
         * Base of the app, forces the light theme in the app
         *
         * */

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}
