/*
 * Reads and writes string entries in the app's default SharedPreferences, always through the
 * application context, so callers need no Context of their own.
 */
package com.pelmevan.obm.obm_android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.pelmevan.obm.obm_android.models.ObmApp;

public class CacheEditor {

    public static void putNewOrModifyEntry(Pair<String, String> entryPair) {
        Context context = ObmApp.getAppContext();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(entryPair.first, entryPair.second);
        // apply() updates memory at once and writes to disk in the background, so a following
        // getEntry already sees the value; a null value removes the key.
        editor.apply();
    }

    public static String getEntry(String key) {
        Context context = ObmApp.getAppContext();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString(key, C.EMPTY);
    }

    public static void clearCache() {
        Context context = ObmApp.getAppContext();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Empties every key in the default preferences file, not only the ones written here.
        editor.clear();
        editor.apply();
    }
}
