package com.zenvidor.hongyan.android.application;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import com.zenvidor.hongyan.android.common.ConnectChangeReceiver;
import io.rong.imkit.RongIM;

public class sfApplication extends Application {

    private static sfApplication instance;
    public static sfApplication getInstance() { return instance; }
    public static RongIM getConversationLauncher() { return RongIM.getInstance(); }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerReceiver(new ConnectChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
