/*
 * Requests the list of versions and the list of image URLs.
 */
package com.valneren.yon.cebrcpv.RestApiService;

public interface ISharedApi {
    void getVersions();
    void getImageUrls();
}
