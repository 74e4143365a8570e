/*
 * Requests categories, chapters, a post's detail and related posts; results come back through
 * ICatPostServiceCallBack.
 */
package com.valneren.yon.cebrcpv.RestApiService;

public interface ICatPostApi {
    void getCategory();
    void getCategory(String selectedCatId, boolean isCache, boolean isRefreshing);
    void getChapters(String catId, boolean isCache);
    void getPostDetail(String catId, String postId);
    void getRelatedByPostId(String catId, String postId);
}
