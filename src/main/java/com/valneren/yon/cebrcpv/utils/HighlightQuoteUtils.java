/*
 * Looks up the saved per-paragraph stats of a post, first in the shared in-memory map on DataCache
 * and then in preferences. A preference hit is copied into the map so later lookups skip storage.
 * Entries are keyed by category and post id joined with an underscore, so category 3, post 12 uses
 * "3_12".
 */
package com.valneren.yon.cebrcpv.utils;

import com.valneren.yon.cebrcpv.Model.PostStatModel;
import com.valneren.yon.cebrcpv.Repository.DataCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HighlightQuoteUtils {

    public static void putHighlightQuoteCache(int catId, int postId, List<PostStatModel> list) {
        // The shared map is created lazily, so the first write works even if nothing else has set
        // it up.
        if (DataCache.highlightQuoteMap == null) DataCache.highlightQuoteMap = new HashMap<>();
        DataCache.highlightQuoteMap.put(catId + "_" + postId, list);
    }

    public static List<PostStatModel> getHighlightQuoteList(int catId, int postId) {
        if (DataCache.highlightQuoteMap != null) {
            List<PostStatModel> list = DataCache.highlightQuoteMap.get(catId + "_" + postId);
            if (list != null) return list;
        }

        List<PostStatModel> list = PreferenceManager.getPostStat(catId, postId);
        if (list != null) {
            putHighlightQuoteCache(catId, postId, list);
            return list;
        }

        // A miss in both places returns a fresh empty list that is not cached, so the next call
        // reads preferences again.
        return new ArrayList<>();
    }

    public static PostStatModel isPostStatHint(int catId, int postId, int paragraphIndex, String quote) {
        List<PostStatModel> items = getHighlightQuoteList(catId, postId);
        // Returns the first stat whose category, post and paragraph index all match, or null when
        // none does.
        for (PostStatModel o : items)
            if (o.getCatId() == catId && o.getPostId() == postId
                    && o.getParagraphIndex() == paragraphIndex
            )
                return o;
        return null;
    }
}
