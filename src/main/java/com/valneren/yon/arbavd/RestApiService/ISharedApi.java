/*
 * Declares two parameterless request methods, each returning void.
 */
package com.valneren.yon.arbavd.RestApiService;

public interface ISharedApi {

    void getImageUrls();

    void getVersions();

}
