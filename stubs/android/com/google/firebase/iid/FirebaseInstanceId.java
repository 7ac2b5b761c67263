// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (library not served by any
// reachable registry). The token is made once on this device and kept in SharedPreferences;
// nothing talks to a server.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;
    /** Application context, handed over by the instance-id service when the host starts it. */
    private static Context context;

    private FirebaseInstanceId() {
    }

    static void attach(Context appContext) {
        context = appContext;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** The device token: made on the first call, then the same one from SharedPreferences. */
    public synchronized String getToken() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
