/*
 * Result receiver with one method for a list of strings and one for VersionModel.
 */
package com.valneren.yon.arbavd.RestApiService;

import com.valneren.yon.arbavd.Model.VersionModel;

import java.util.List;

public interface ISharedApiCallBack {

    void imageListCallBack(List<String> data);

    void versionCallBack(List<VersionModel> data);

}
