/*
 * Static fields that every RepositoryImpl shares as a memory layer over preferences;
 * clearCacheWhenChangeVersion drops only the top quote, so the next getTopQuote call reads it from
 * preferences.
 */
package com.valneren.yon.arbavd.Repository;

import com.valneren.yon.arbavd.Model.PostStatModel;
import com.valneren.yon.arbavd.Model.QuoteModel;
import com.valneren.yon.arbavd.Model.VersionModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataCache {
    public static Map<String, List<PostStatModel>> highlightQuoteMap;
    public static List<VersionModel> bibleVersion = new ArrayList<>();
    public static boolean isCacheMode;
    public static List<String> imageUrls = new ArrayList<>();
    public static QuoteModel topQuote;

    public static void clearCacheWhenChangeVersion() {
        topQuote = null;
    }
}
