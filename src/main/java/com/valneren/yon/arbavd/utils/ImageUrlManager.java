/*
 * Gives each (catId, postId) pair an image URL from a fixed list and keeps that choice stable. It
 * checks an in-memory map first, then a stored preference, and only then takes the next URL from a
 * shuffled copy of the list, saving it to preferences. A remembered URL is used only while it is
 * still in the list. The shuffled copy loses one URL for each new post and is reshuffled once
 * empty, so every URL is handed out once before any repeats.
 */
package com.valneren.yon.arbavd.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageUrlManager {
    private Map<String,String>localCacheUrlMap = new HashMap<>();
    private List<String> urls;
    private List<String> tempUrls;

    public ImageUrlManager(List<String> urls) {
        this.urls = urls;
        fillTempUrls();
    }

    public String getUrl(int catId, int postId) {
        String url = getUrlFromLocalCache(catId,postId);
        if(url != null){
            return url;
        }
        url = getUrlFromUserPreference(catId,postId);
        if( url != null ){
            return url;
        }
        url = getUrlFromList();
        PreferenceManager.saveImageUrl(catId,postId,url);
        return url;
    }

    private String getUrlFromUserPreference(int catId,int postId) {
        String url = PreferenceManager.getImageUrl(catId,postId);
        if( url != null && urls != null && urls.contains(url) ){
            String cacheKey = localCacheKey(catId,postId);
            localCacheUrlMap.put(cacheKey,url);
            return url;
        }
        return null;
    }

    /**
     * The BASEURL prefix keeps keys apart across base URLs; for example, catId 3 and postId 7 give
     * BASEURL + "3_7".
     */
    private String localCacheKey(int catId, int postId){
        return AppConstants.BASEURL + catId + "_" + postId;
    }

    private String getUrlFromLocalCache(int catId, int postId) {
        String cacheKey = localCacheKey(catId,postId);
        String url = localCacheUrlMap.get(cacheKey);
        if( url != null && urls.contains(url)){
            return url;
        }

        return null;
    }

    private void removeUrlFromList(String url){
        tempUrls.remove(url);
    }

    private String getUrlFromList(){
        if( tempUrls == null || tempUrls.isEmpty() ){
            fillTempUrls();
        }
        String url = null;
        if( tempUrls != null ) {
            url = tempUrls.remove(0);
        }
        return url;
    }

    private void fillTempUrls(){
        if( urls != null && urls.size() > 0 ){
            tempUrls = new ArrayList<>(urls);
            Collections.shuffle(tempUrls);
        }
    }
}
