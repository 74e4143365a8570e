/*
 * Receives the version list and the image URL list that ISharedApi requests.
 */
package com.valneren.yon.cebrcpv.RestApiService;

import com.valneren.yon.cebrcpv.Model.VersionModel;

import java.util.List;

public interface ISharedApiCallBack {
    void versionCallBack(List<VersionModel> versionList);
    void imageListCallBack(List<String> imageList);
}
