package com.valneren.yon.arbavd.notification;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.valneren.yon.arbavd.utils.AppOpenManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class MyApplication extends Application {

    public static Context context;
    /**
     * Set by SplashActivity once the remote config fetch succeeds.
     */
    public static FirebaseRemoteConfig remoteConfig;

    private AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before PreferenceManager is first used: its static initializer reads it.
        context = getApplicationContext();

        appOpenManager = new AppOpenManager(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appOpenManager);
    }
}
