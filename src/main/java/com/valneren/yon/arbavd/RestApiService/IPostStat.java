/*
 * Sends highlight and quote stats for a post and requests its counts.
 */
package com.valneren.yon.arbavd.RestApiService;

public interface IPostStat {

    void updateHighlightStat(int pageId, int postId, int bookmark, String value);

    void updateQuoteStat(int pageId, int postId, int rating, String value);

    void getHighlightQuoteStat(int catId, int postId);

}
