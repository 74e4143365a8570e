/*
 * Receiver of CatPostServiceManager results. Category and chapter errors arrive as showErrorToast,
 * while detail and related lookups pass null to their own callbacks instead.
 */
package com.valneren.yon.arbavd.RestApiService;

import com.valneren.yon.arbavd.Home.BookModel;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.ViewHolder.Related.RelatedCellModel;

import java.util.List;

public interface ICatPostServiceCallBack {

    void showErrorToast();

    void showProgressDialog();

    void dismissProgressDialog();

    void categoryCallBackUpdate(List<BookModel> cats);

    void postCallBackUpdate(List<ChapterModel> posts);

    void postDetailCallback(ChapterModel post);

    void relatedPostCallback(List<RelatedCellModel> data);


}
