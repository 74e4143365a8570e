/*
 * Receives the true-or-false result of a reachability check, which NetworkService delivers on its
 * worker thread.
 */
package com.valneren.yon.cebrcpv.NetworkService;

public interface INetworkServiceCallback {
    void checkInternetCallback(boolean available);
}
