/*
 * Handles a broadcast by logging whether Wi-Fi or mobile data is connected or connecting; it
 * changes no state and notifies nothing else.
 */
package com.pelmevan.obm.obm_android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class CheckConnectivity extends BroadcastReceiver {

    @Override
    public void onReceive( final Context context, final Intent intent ) {

        ConnectivityManager cm = (ConnectivityManager)context.getSystemService( Context.CONNECTIVITY_SERVICE );

        NetworkInfo activeWifiInfo = cm.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
        NetworkInfo activeMobileInfo = cm.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );

        // A null NetworkInfo, as on a device without that network type, counts as not connected,
        // while a link that is still connecting counts as connected.
        boolean isConnected = ( activeWifiInfo != null && activeWifiInfo.isConnectedOrConnecting() )
                || ( activeMobileInfo != null && activeMobileInfo.isConnectedOrConnecting() );

        if ( isConnected ) {
            Log.i( "Network Connection", "Connected" );
        } else {
            Log.i( "Network Connection", "Not Connected" );
        }

    }

}
