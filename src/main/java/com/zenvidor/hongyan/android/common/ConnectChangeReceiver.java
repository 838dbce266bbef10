package com.zenvidor.hongyan.android.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import de.greenrobot.event.EventBus;

public class ConnectChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        EventBus.getDefault().post(new NetworkStateEvent(info != null && info.isConnected()));
    }

    public static class NetworkStateEvent {
        private final boolean connected;
        public NetworkStateEvent(boolean connected) { this.connected = connected; }
        public boolean isConnected() { return connected; }
    }
}
