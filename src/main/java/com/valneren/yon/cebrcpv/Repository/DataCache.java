/*
 * Static in-memory copies of versions, image URLs, the cache-mode flag, the top quote and a
 * highlight map, read and written by RepositoryImpl alongside PreferenceManager storage.
 */
package com.valneren.yon.cebrcpv.Repository;

import com.valneren.yon.cebrcpv.Model.PostStatModel;
import com.valneren.yon.cebrcpv.Model.QuoteModel;
import com.valneren.yon.cebrcpv.Model.VersionModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataCache {
    /**
     * Starts as an empty list rather than null; RepositoryImpl.getVersions calls isEmpty on it
     * directly.
     */
    public static List<VersionModel> bibleVersion = new ArrayList<>();
    public static List<String> imageUrls = new ArrayList<>();
    public static boolean isCacheMode;
    public static QuoteModel topQuote;
    public static Map<String, List<PostStatModel>> highlightQuoteMap;

    /**
     * Only topQuote is dropped, so the next RepositoryImpl.getTopQuote reads the stored quote from
     * PreferenceManager; the other fields keep their values.
     */
    public static void clearCacheWhenChangeVersion() {
        topQuote = null;
    }

}
