/*
 * Contract for starting a check of whether the internet is reachable.
 */
package com.valneren.yon.arbavd.NetworkService;

public interface INetworkService {

    public void checkInternetAvailable();
}
