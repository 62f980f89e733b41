package com.android.launcher36;

import android.app.Application;

public class LauncherApplication extends Application {

    /**
     * Set when the host creates the application; views read app-level resources through it.
     */
    public static LauncherApplication sApp;

    @Override
    public void onCreate() {
        super.onCreate();
        // Null until the host calls onCreate; readers before that get null.
        sApp = this;
    }
}
