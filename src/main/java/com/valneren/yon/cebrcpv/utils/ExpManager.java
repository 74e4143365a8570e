/*
 * Reads a boolean flag by key from the app-wide remote config, giving false whenever
 * MyApplication.remoteConfig is still null.
 */
package com.valneren.yon.cebrcpv.utils;

import com.valneren.yon.cebrcpv.notification.MyApplication;

public class ExpManager {

    public static boolean getBoolean(String key) {
        if (MyApplication.remoteConfig != null) {
            return MyApplication.remoteConfig.getBoolean(key);
        }
        return false;
    }

}
