/*
 * Quote operations: paged listing, top and random quote, voting and adding new quotes.
 */
package com.valneren.yon.arbavd.RestApiService;

public interface IQuoteApi {

    void getQuoteList(int page);

    void getTopQuote();

    void voteUp(int quoteId, String username);

    void voteDown(int quoteId, String username);

    void addQuote(String quote, String bookName, String username);

    void getRandomQuote();

}
