package com.pelmevan.obm.obm_android.models;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. Keeps the application context for code that has no Activity at hand.
 */
public class ObmApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
