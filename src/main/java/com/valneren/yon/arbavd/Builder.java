/*
 * Acts as a static factory that hands out the service objects used by screens and adapters. The
 * repository is created lazily and kept in a static field, so every caller of getRepository shares
 * one instance and sees the same cached state. Every other method builds a new implementation on
 * each call, wiring in the callback or Context it receives so results go back to that caller
 * alone. Callers such as the splash screen and the related-post adapter get their dependencies
 * here instead of constructing implementations themselves.
 */
package com.valneren.yon.arbavd;

import android.content.Context;

import com.valneren.yon.arbavd.Analytics.Analytic;
import com.valneren.yon.arbavd.Analytics.BibleLoverAnalytic;
import com.valneren.yon.arbavd.Analytics.CrashAnalyticManager;
import com.valneren.yon.arbavd.Analytics.ICrashAnalytics;
import com.valneren.yon.arbavd.Error.ErrorDialogImpl;
import com.valneren.yon.arbavd.Error.IErrorDialog;
import com.valneren.yon.arbavd.Error.IErrorDialogCallBack;
import com.valneren.yon.arbavd.NetworkService.INetworkService;
import com.valneren.yon.arbavd.NetworkService.INetworkServiceCallback;
import com.valneren.yon.arbavd.NetworkService.NetworkService;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.Repository.RepositoryImpl;
import com.valneren.yon.arbavd.RestApiService.CatPostServiceManager;
import com.valneren.yon.arbavd.RestApiService.DailyReadingServiceImpl;
import com.valneren.yon.arbavd.RestApiService.ICatPostApi;
import com.valneren.yon.arbavd.RestApiService.ICatPostServiceCallBack;
import com.valneren.yon.arbavd.RestApiService.IDailyReadingService;
import com.valneren.yon.arbavd.RestApiService.IDailyReadingServiceCallback;
import com.valneren.yon.arbavd.RestApiService.IPostStat;
import com.valneren.yon.arbavd.RestApiService.IQuoteApi;
import com.valneren.yon.arbavd.RestApiService.IQuoteCallBack;
import com.valneren.yon.arbavd.RestApiService.ISharedApi;
import com.valneren.yon.arbavd.RestApiService.ISharedApiCallBack;
import com.valneren.yon.arbavd.RestApiService.PostStatManager;
import com.valneren.yon.arbavd.RestApiService.QuoteApiManager;
import com.valneren.yon.arbavd.RestApiService.SharedApiManager;
import com.valneren.yon.arbavd.comment.CommentManager;
import com.valneren.yon.arbavd.comment.IComment;
import com.valneren.yon.arbavd.comment.ICommentCallback;

public class Builder {

    private static IRepository repository;
    private static ISharedApi sharedApi;

    /**
     * Creates the RepositoryImpl on the first call and returns that same object afterwards, so
     * data saved by the splash screen is what the adapter later reads.
     */
    public static IRepository getRepository() {
        if (repository == null) {
            repository = new RepositoryImpl();
        }
        return repository;
    }

    /**
     * Unlike the repository, each call returns a fresh manager bound to the given callback, so two
     * screens asking for this API never share one.
     */
    public static ICatPostApi getCatPostApi(ICatPostServiceCallBack callBack) {
        return new CatPostServiceManager(callBack);
    }

    public static ISharedApi getSharedApi(ISharedApiCallBack callBack) {
        return new SharedApiManager(callBack);
    }

    public static IQuoteApi getQuoteApi(IQuoteCallBack callBack) {
        return new QuoteApiManager(callBack);
    }

    /**
     * Needs both a Context for showing the dialog and a callback that receives its OK and cancel
     * presses.
     */
    public static IErrorDialog getErrorDialog(Context c, IErrorDialogCallBack errorDialogCallBack) {
        return new ErrorDialogImpl(c, errorDialogCallBack);
    }

    public static INetworkService getNetworkService(INetworkServiceCallback callback) {
        return new NetworkService(callback);
    }

    /**
     * A new analytic bound to the given Context is built on each call.
     */
    public static Analytic createAnalytic(Context c) {
        return new BibleLoverAnalytic(c);
    }

    public static IComment getCommentService(ICommentCallback callback) {
        return new CommentManager(callback);
    }

    /**
     * Takes no arguments and returns a new PostStatManager per call, so no callback is registered
     * for it.
     */
    public static IPostStat getPostStat() {
        return new PostStatManager();
    }

    public static ICrashAnalytics getCrashAnalytic() {
        return new CrashAnalyticManager();
    }

    public static IDailyReadingService getDailyReadingService(IDailyReadingServiceCallback callback) {
        return new DailyReadingServiceImpl(callback);
    }
}
