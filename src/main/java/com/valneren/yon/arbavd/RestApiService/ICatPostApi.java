/*
 * Operations on categories and their posts; CatPostServiceManager implements them and reports
 * results through ICatPostServiceCallBack.
 */
package com.valneren.yon.arbavd.RestApiService;

public interface ICatPostApi {

    void getCategory();

    void getCategory(String pageID, boolean isCache, boolean showDialog);

    void getChapters(String catId, boolean saveDataOnly);

    void getPostDetail(String catId, String postId);

    void getRelatedByPostId(String catId, String postId);

}
