/*
 * Checks internet reachability off the UI thread by requesting the configured main URL through a
 * Firebase Performance instrumented connection. checkInternetAvailable starts a new thread on
 * every call, runs the probe and passes its result to the callback given at construction.
 */
package com.valneren.yon.arbavd.NetworkService;

import com.valneren.yon.arbavd.utils.AppConstants;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkService implements INetworkService {

    private INetworkServiceCallback networkServiceCallback;

    public NetworkService(INetworkServiceCallback networkServiceCallback) {
        this.networkServiceCallback = networkServiceCallback;
    }

    @Override
    public void checkInternetAvailable() {

        new Thread() {
            @Override
            public void run() {
                boolean isInternetAvailable = isInternetAvailable();
                // The callback runs on this worker thread, not the main thread, so any UI work
                // there must be posted back.
                networkServiceCallback.checkInternetCallback(isInternetAvailable);
            }

        }.start();


    }


    private boolean isInternetAvailable() {
        try {
            HttpURLConnection urlc = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(AppConstants.MAINURL).openConnection());
            urlc.setConnectTimeout(3000);
            urlc.connect();
            // Only a 200 response counts as available; any other status or an IOException gives
            // false.
            boolean isOk = urlc.getResponseCode() == HttpURLConnection.HTTP_OK;
            urlc.disconnect();
            return isOk;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
