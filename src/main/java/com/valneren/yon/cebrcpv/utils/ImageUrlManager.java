/*
 * Gives each category and post pair an image URL and keeps that choice stable. getUrl tries an
 * in-memory map first, then the URL saved in preferences, and only then draws a new URL from a
 * shuffled copy of the list, saving the draw to preferences. A remembered URL is reused only while
 * it is still in the current list.
 */
package com.valneren.yon.cebrcpv.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageUrlManager {

    private List<String> urls;
    private List<String> tempUrls;
    private Map<String, String> localCacheUrlMap = new HashMap<>();

    public ImageUrlManager(List<String> urls) {
        this.urls = urls;
        fillTempUrls();
    }

    public String getUrl(int catId, int postId) {

        String url = getUrlFromLocalCache(catId, postId);
        if (url != null) return url;

        url = getUrlFromUserPreference(catId, postId);
        if (url != null) return url;

        url = getUrlFromList();
        PreferenceManager.saveImageUrl(catId, postId, url);
        return url;
    }

    private String getUrlFromUserPreference(int catId, int postId) {
        String url = PreferenceManager.getImageUrl(catId, postId);
        if (url != null && urls != null && urls.contains(url)) {
            String key = localCacheKey(catId, postId);
            localCacheUrlMap.put(key, url);
            return url;
        }
        return null;
    }

    private String localCacheKey(int catId, int postId) {
        // The base URL prefix keeps keys for different base URLs apart in the in-memory map.
        return AppConstants.BASEURL + catId + "_" + postId;
    }

    private String getUrlFromLocalCache(int catId, int postId) {
        String key = localCacheKey(catId, postId);
        String url = localCacheUrlMap.get(key);
        if (url != null && urls.contains(url)) {
            return url;
        }
        return null;
    }

    private void removeUrlFromList(String url) {
        tempUrls.remove(url);
    }

    /**
     * Draws without repeats: each URL leaves the shuffled pool when handed out, and an empty pool
     * is refilled and reshuffled, so with three URLs each is used once per three draws. If the
     * list is null or empty the pool never fills and null is returned.
     */
    private String getUrlFromList() {
        if (tempUrls == null || tempUrls.isEmpty()) {
            fillTempUrls();
        }
        if (tempUrls != null) return tempUrls.remove(0);
        return null;
    }

    private void fillTempUrls() {
        if (urls != null && urls.size() > 0) {
            tempUrls = new ArrayList<>(urls);
            Collections.shuffle(tempUrls);
        }
    }
}
