/*
 * Receives the result of an internet reachability check as a boolean.
 */
package com.valneren.yon.arbavd.NetworkService;

public interface INetworkServiceCallback {

   public void checkInternetCallback(boolean internetAvailable);
}
