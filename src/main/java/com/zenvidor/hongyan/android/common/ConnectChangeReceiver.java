/*
 * Turns each connectivity broadcast into a NetworkStateEvent on the default EventBus, saying
 * whether an active network is connected right now.
 */
package com.zenvidor.hongyan.android.common;

import android.content.*;
import android.net.*;
import de.greenrobot.event.*;

public class ConnectChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network (null) counts as disconnected.
        EventBus.getDefault().post(new NetworkStateEvent(info != null && info.isConnected()));
    }

    public static class NetworkStateEvent {
        private final boolean connected;
        public NetworkStateEvent(boolean connected) { this.connected = connected; }
        public boolean isConnected() { return connected; }
    }
}
