package com.valneren.yon.arbavd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valneren.yon.arbavd.Home.HomePageActivity;
import com.valneren.yon.arbavd.Repository.DataCache;
import com.valneren.yon.arbavd.retrofit.RestClient;
import com.valneren.yon.arbavd.utils.AppConstants;

import contentserver.ContentServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.Looping;
import testsupport.Statics;

/** Starts the content server stand-in and points arbavd at it, with the state of a fresh process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        newProcess();
        server = ContentServer.start();
        pointAt(server);
    }

    /** Points the app's own settings at this server. */
    protected static void pointAt(ContentServer server) {
        // The apps store the image list under the key MAINURL and the books under the content base URL:
        // the same server, written without the final slash (as the apps' own MAINURL), keeps them apart.
        AppConstants.MAINURL = server.baseUrl().substring(0, server.baseUrl().length() - 1);
        AppConstants.DEFAULT_BASE_URL = server.baseUrl();
        AppConstants.BASEURL = server.baseUrl();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Static state back to what a new process has; stored preferences stay. */
    protected static void newProcess() {
        Statics.set(Builder.class, "repository", null);
        Statics.set(Builder.class, "sharedApi", null);
        Statics.set(RestClient.class, "REST_CLIENT", null);
        Statics.set(RestClient.class, "SharedApi", null);
        DataCache.highlightQuoteMap = null;
        DataCache.bibleVersion = new ArrayList<>();
        DataCache.isCacheMode = false;
        DataCache.imageUrls = new ArrayList<>();
        DataCache.topQuote = null;
    }

    /** Launches SplashActivity as the launcher does and returns the HomePageActivity it opens. */
    protected HomePageActivity launch() {
        return launchHome().get();
    }

    /** As launch(), keeping the home screen's controller to pause and resume it. */
    protected ActivityController<HomePageActivity> launchHome() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return started(HomePageActivity.class);
    }

    /** Builds the activity that the app started last, once it has been started. */
    protected <T extends Activity> T next(Class<T> type) {
        return started(type).get();
    }

    /** As next(), keeping the activity's controller. */
    protected <T extends Activity> ActivityController<T> started(Class<T> type) {
        Intent[] started = new Intent[1];
        Looping.waitUntil(type.getSimpleName() + " to start", () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication())
                        .getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup();
    }
}
