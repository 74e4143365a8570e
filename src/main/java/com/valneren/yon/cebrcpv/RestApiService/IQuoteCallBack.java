/*
 * Receives QuoteApiManager results; null means a failed or empty read, and addQuote receives raw
 * response text.
 */
package com.valneren.yon.cebrcpv.RestApiService;

import com.valneren.yon.cebrcpv.Model.QuoteModel;

import java.util.List;

public interface IQuoteCallBack {

    void quoteListCallBack(List<QuoteModel> quoteModelList);
    void topQuoteCallBack(QuoteModel topQuote);
    void randomQuoteCallback(QuoteModel quoteModel);
    void addQuote(String result);
    void showErrorToast();
}
