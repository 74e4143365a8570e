/*
 * Keeps lists of PostStatModel for each post in an in-memory map keyed "catId_postId". On a miss
 * it falls back to stored preferences and copies what it finds into the map, so later lookups skip
 * preferences. Lookups never return null: a post with nothing cached or stored gets a new empty
 * list, and that list is not cached.
 */
package com.valneren.yon.arbavd.utils;

import com.valneren.yon.arbavd.Model.PostStatModel;
import com.valneren.yon.arbavd.Repository.DataCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HighlightQuoteUtils {
    public static void putHighlightQuoteCache(int catId, int postId, List<PostStatModel> data){
        // The shared map is created lazily, so it may still be null until the first put.
        if( DataCache.highlightQuoteMap == null ){
            DataCache.highlightQuoteMap = new HashMap<>();
        }
        DataCache.highlightQuoteMap.put(catId + "_" + postId, data);
    }

    public static List<PostStatModel> getHighlightQuoteList(int catId, int postId){
        if(DataCache.highlightQuoteMap != null){
            List<PostStatModel> existingList = DataCache.highlightQuoteMap.get(catId + "_" + postId);
            if(existingList != null){
                return existingList;
            }
        }

        List<PostStatModel> existingList = PreferenceManager.getPostStat(catId, postId);
        if(existingList != null){
            putHighlightQuoteCache(catId, postId, existingList);
            return existingList;
        }

        return new ArrayList<>();
    }

    /**
     * Returns the first entry whose category, post and paragraph index all match, or null if none
     * does.
     */
    public static PostStatModel isPostStatHint(int catId, int postId, int paragraphIndex, String cleanText){
        List<PostStatModel> postStatList = HighlightQuoteUtils.getHighlightQuoteList(catId, postId);
        for(PostStatModel existingModel : postStatList){
            if(existingModel.getCatId() == catId && existingModel.getPostId() == postId && existingModel.getParagraphIndex() == paragraphIndex)
                return existingModel;
        }
        return null;
    }
}
