/*
 * Starts a reachability check whose result arrives through a callback, not a return value.
 */
package com.valneren.yon.cebrcpv.NetworkService;

public interface INetworkService {
    void checkInternetAvailable();
}
