package com.valneren.yon.cebrcpv.notification;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.valneren.yon.cebrcpv.utils.AppOpenManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The application class named in the manifest. Holds the app-wide context and remote config.
 */
public class MyApplication extends Application {

    public static Context context;
    // Assigned by SplashActivity after a successful remote config fetch.
    public static FirebaseRemoteConfig remoteConfig;

    private AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // PreferenceManager reads this in its static initializer, so it is set first.
        context = getApplicationContext();

        appOpenManager = new AppOpenManager(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appOpenManager);
    }
}
