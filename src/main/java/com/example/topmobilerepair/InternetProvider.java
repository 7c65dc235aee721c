/*
 * Reports whether the device has a connected Wi-Fi or mobile network. It walks every network the
 * ConnectivityManager lists and returns true on the first one that qualifies.
 */
package com.example.topmobilerepair;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

public class InternetProvider {
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            Network[] allNetworks = connectivityManager.getAllNetworks();
            for (Network network : allNetworks) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                // Any connected Wi-Fi or mobile network counts, wherever it stands in the list.
                if(networkInfo != null && networkInfo.isConnected() &&
                        (networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                                networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)){
                    return true;
                }

            }
            // Reached when no network qualifies, including when the list is empty. Other types,
            // such as Ethernet or VPN, count as not connected.
            return false;
        } else {

            // With no ConnectivityManager the method throws AssertionError instead of returning
            // false.
            throw new AssertionError();
        }
    }
}
