/*
 * Robolectric checks of two helpers. Service.showToast shows the given text.
 * InternetProvider.isConnected ignores a connected VPN network and reports a connected wifi
 * network.
 */
package com.example.topmobilerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.topmobilerepair.Utility.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showToastShowsTheText() {
        new Service(context).showToast(context, "Saved");

        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anyConnectedWifiOrMobileNetworkCounts() {
        ShadowConnectivityManager networks = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Removes the shadow's default networks, so only the ones added below count.
        networks.clearAllNetworks();
        networks.addNetwork(ShadowNetwork.newInstance(1), connected(ConnectivityManager.TYPE_VPN));
        assertFalse(InternetProvider.isConnected(context));

        networks.addNetwork(ShadowNetwork.newInstance(2), connected(ConnectivityManager.TYPE_WIFI));
        assertTrue(InternetProvider.isConnected(context));
    }

    private static NetworkInfo connected(int type) {
        // Builds a network info with state CONNECTED, the given type, subtype 0 and availability
        // true.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }
}
