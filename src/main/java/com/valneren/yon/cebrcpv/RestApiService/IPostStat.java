package com.valneren.yon.cebrcpv.RestApiService;

/**
 * PostStatManager treats the last argument as stat text and supplies the type itself.
 */
public interface IPostStat {
    void updateHighlightStat(int catId, int postId, int verse, String type);
    void updateQuoteStat(int catId, int postId, int verse, String type);

    void getHighlightQuoteStat(int catId, int postId);
}
