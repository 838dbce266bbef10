/*
 * Application object that publishes itself through a static accessor, for helpers that have no
 * Context, and on start listens for connectivity changes for the life of the process.
 */
package com.zenvidor.hongyan.android.application;

import android.app.*;
import android.content.*;
import android.net.*;
import com.zenvidor.hongyan.android.common.*;
import io.rong.imkit.*;

public class sfApplication extends Application {

    private static sfApplication instance;
    public static sfApplication getInstance() { return instance; }
    public static RongIM getConversationLauncher() { return RongIM.getInstance(); }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because DensityUtils and ResourceUtils call getInstance() and would hit a
        // null before this runs.
        instance = this;
        registerReceiver(new ConnectChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
