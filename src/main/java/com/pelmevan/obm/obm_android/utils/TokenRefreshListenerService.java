package com.pelmevan.obm.obm_android.utils;

import android.util.Log;
import android.util.Pair;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class TokenRefreshListenerService extends FirebaseInstanceIdService {

    private static final String TAG = "TokenRefreshListener";

    /**
     * Called if InstanceID token is updated. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Only the event is logged, never the token value.
        Log.i(TAG, "Refreshed token");

        // Every refresh writes the token again under "gcm_token", so the cache holds the latest
        // one.
        cacheRegistrationToken(refreshedToken);
    }

    /**
     * Stores the token in the local cache.
     *
     * @param token The new token.
     */
    private void cacheRegistrationToken( String token) {
        //Register new GCM registration token with the new cache editor.
        CacheEditor.putNewOrModifyEntry(new Pair<>("gcm_token", token));
    }
}
