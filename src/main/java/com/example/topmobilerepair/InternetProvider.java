package com.example.topmobilerepair;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

public class InternetProvider {
    public static boolean isConnected(Context context) {
        ConnectivityManager mm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mm != null) {
            Network[] allNetworks = mm.getAllNetworks();
            for (Network network : allNetworks) {
                NetworkInfo networkInfo = mm.getNetworkInfo(network);
                // Only the first connected network is checked. If it is neither Wi-Fi nor mobile,
                // the result is false even when a later network would qualify.
                if(networkInfo.isConnected()){
                    return networkInfo.isConnected() &&
                            (networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                                    networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
                }

            }
            return false;
        } else {

            // With no ConnectivityManager this fails hard instead of reporting offline.
            throw new AssertionError();
        }
    }
}
