/*
 * Central factory that hands out service implementations behind interfaces, so callers depend only
 * on the interface types. The repository is created once and shared. Every other getter builds a
 * new object on each call, usually tied to the callback the caller passes in. RelatedPostAdapter,
 * for example, takes the shared repository and a fresh post-stat object here.
 */
package com.valneren.yon.cebrcpv;

import android.content.Context;

import com.valneren.yon.cebrcpv.Analytics.Analytic;
import com.valneren.yon.cebrcpv.Analytics.BibleLoverAnalytic;
import com.valneren.yon.cebrcpv.Analytics.CrashAnalyticManager;
import com.valneren.yon.cebrcpv.Analytics.ICrashAnalytics;
import com.valneren.yon.cebrcpv.Error.ErrorDialogImpl;
import com.valneren.yon.cebrcpv.Error.IErrorDialog;
import com.valneren.yon.cebrcpv.Error.IErrorDialogCallBack;
import com.valneren.yon.cebrcpv.NetworkService.INetworkService;
import com.valneren.yon.cebrcpv.NetworkService.INetworkServiceCallback;
import com.valneren.yon.cebrcpv.NetworkService.NetworkService;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.Repository.RepositoryImpl;
import com.valneren.yon.cebrcpv.RestApiService.CatPostServiceManager;
import com.valneren.yon.cebrcpv.RestApiService.DailyReadingServiceImpl;
import com.valneren.yon.cebrcpv.RestApiService.ICatPostApi;
import com.valneren.yon.cebrcpv.RestApiService.ICatPostServiceCallBack;
import com.valneren.yon.cebrcpv.RestApiService.IDailyReadingService;
import com.valneren.yon.cebrcpv.RestApiService.IDailyReadingServiceCallback;
import com.valneren.yon.cebrcpv.RestApiService.IPostStat;
import com.valneren.yon.cebrcpv.RestApiService.IQuoteApi;
import com.valneren.yon.cebrcpv.RestApiService.IQuoteCallBack;
import com.valneren.yon.cebrcpv.RestApiService.ISharedApi;
import com.valneren.yon.cebrcpv.RestApiService.ISharedApiCallBack;
import com.valneren.yon.cebrcpv.RestApiService.PostStatManager;
import com.valneren.yon.cebrcpv.RestApiService.QuoteApiManager;
import com.valneren.yon.cebrcpv.RestApiService.SharedApiManager;
import com.valneren.yon.cebrcpv.comment.CommentManager;
import com.valneren.yon.cebrcpv.comment.IComment;
import com.valneren.yon.cebrcpv.comment.ICommentCallback;

public class Builder {
    private static ISharedApi sharedApi;
    /**
     * Shared by every caller of getRepository, so state it holds, such as cache mode, is the same
     * everywhere.
     */
    private static IRepository repository;

    /**
     * Created on the first call; later calls return that same instance rather than a new one.
     */
    public static IRepository getRepository() {
        if (repository == null){
            repository =new RepositoryImpl();
        }
        return repository;
    }

    /**
     * Returns a new manager for each call, bound to the given callback, so separate screens don't
     * share one listener.
     */
    public static ICatPostApi getCatPostApi(ICatPostServiceCallBack catPostServiceCallBack) {
        return new CatPostServiceManager(catPostServiceCallBack);
    }

    public static ISharedApi getSharedApi(ISharedApiCallBack callBack){
        return new SharedApiManager(callBack);
    }

    public static IQuoteApi getQuoteApi(IQuoteCallBack quoteCallBack){
        return new QuoteApiManager(quoteCallBack);
    }

    /**
     * The dialog needs a context to show in and reports user actions back through the given
     * callback.
     */
    public static IErrorDialog getErrorDialog(Context context ,IErrorDialogCallBack callback){
        return new ErrorDialogImpl(context,callback);
    }

    public static INetworkService getNetworkService(INetworkServiceCallback callback){
        return new NetworkService(callback);
    }

    /**
     * Creates a new analytic object with the given context on each call; nothing is cached.
     */
    public static Analytic createAnalytic(Context context) {
        return new BibleLoverAnalytic(context);
    }


    public static IComment getCommentService(ICommentCallback callback) {
        return new CommentManager(callback);
    }

    /**
     * Takes no callback; callers such as RelatedPostAdapter call its methods to report a stat
     * without waiting on a result.
     */
    public static IPostStat getPostStat() {
        return new PostStatManager();
    }

    public static ICrashAnalytics getCrashAnalytic() {
        return new CrashAnalyticManager();
    }

    /**
     * Like the other service getters, this returns a new instance wired to the caller's callback.
     */
    public static IDailyReadingService getDailyReadingService(IDailyReadingServiceCallback callback) {
        return new DailyReadingServiceImpl(callback);
    }
}
