/*
 * Reads a boolean remote-config flag by key, returning false while the shared remoteConfig is
 * still null.
 */
package com.valneren.yon.arbavd.utils;

import com.valneren.yon.arbavd.notification.MyApplication;

public class ExpManager {

    public static boolean getBoolean(String strKey){
        boolean isShow = false;
        if( MyApplication.remoteConfig != null ){
            isShow = MyApplication.remoteConfig.getBoolean(strKey);
        }
        return isShow;
    }


}
