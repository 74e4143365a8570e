package com.valneren.yon.cebrcpv.RestApiService;

/**
 * PostStatManager treats the last argument as the stat mode and supplies the type itself.
 */
public interface IPostStat {
    void updateHighlightStat(int catId, int postId, int verse, String mode);
    void updateQuoteStat(int catId, int postId, int verse, String mode);

    void getHighlightQuoteStat(int catId, int postId);
}
