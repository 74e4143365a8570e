/*
 * Receives ICatPostApi results asynchronously: category, chapter and related lists, one post's
 * detail, plus progress and error hooks that CatPostServiceManager calls.
 */
package com.valneren.yon.cebrcpv.RestApiService;

import com.valneren.yon.cebrcpv.Home.BookModel;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.Related.RelatedCellModel;

import java.util.List;

public interface ICatPostServiceCallBack {
    void showProgressDialog(); void dismissProgressDialog();
    void showErrorToast();
    void categoryCallBackUpdate(List<BookModel> bookModelList);
    void postCallBackUpdate(List<ChapterModel> chapterResponse);
    void postDetailCallback(ChapterModel chapterResponse);
    void relatedPostCallback(List<RelatedCellModel> relatedList);
}
