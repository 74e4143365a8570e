/*
 * Receives QuoteApiManager results; addQuote gets the raw response text, and the other callbacks
 * get null on failure.
 */
package com.valneren.yon.arbavd.RestApiService;

import com.valneren.yon.arbavd.Model.QuoteModel;

import java.util.List;

public interface IQuoteCallBack {

    void showErrorToast();

    void quoteListCallBack(List<QuoteModel> data);

    void topQuoteCallBack(QuoteModel data);

    void addQuote(String res);

    void randomQuoteCallback(QuoteModel data);

}
