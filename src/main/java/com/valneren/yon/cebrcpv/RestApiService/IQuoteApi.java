/*
 * Reads quote pages, top and random quotes, and submits votes and new quotes.
 */
package com.valneren.yon.cebrcpv.RestApiService;

public interface IQuoteApi {
    void getQuoteList(int page);
    void getTopQuote();
    void getRandomQuote();
    void voteUp(int quoteId, String mode);
    void voteDown(int quoteId, String mode);
    void addQuote(String book, String quote_text, String username);
}
