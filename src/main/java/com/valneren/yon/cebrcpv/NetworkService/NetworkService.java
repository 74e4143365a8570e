/*
 * Checks reachability by requesting the app's main URL on a new background thread and passing the
 * result to the callback given to the constructor. The callback runs on that worker thread, not
 * the UI thread, so a receiver that touches views must switch threads itself. Each call to
 * checkInternetAvailable starts its own thread and makes one request.
 */
package com.valneren.yon.cebrcpv.NetworkService;

import com.valneren.yon.cebrcpv.utils.AppConstants;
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
                // Blocks on the network, which is why it runs inside the worker thread rather than
                // on the caller's thread.
                boolean isAvailable = isInternetAvailable();
                networkServiceCallback.checkInternetCallback(isAvailable);
            }
        }.start();
    }

    // Check network connection is available
    private boolean isInternetAvailable() {

        boolean isAvailable = false;
        try {

            URL url = new URL(AppConstants.MAINURL);
            HttpURLConnection urlc = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // Only connecting is limited to 3000 ms; the response code read below has no read
            // timeout set here.
            urlc.setConnectTimeout(3000);
            urlc.connect();

            // Any status other than 200, including a redirect or a server error, leaves the result
            // false.
            if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                isAvailable = true;
            }
            urlc.disconnect();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return isAvailable;
    }
}
