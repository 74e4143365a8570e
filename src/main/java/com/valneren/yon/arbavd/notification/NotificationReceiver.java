/*
 * Handles a broadcast by fetching a random quote and showing it as a notification. onReceive keeps
 * the broadcast alive with goAsync and starts the request. randomQuoteCallback builds the
 * notification and finishes the pending result, and the other callbacks do nothing.
 */
package com.valneren.yon.arbavd.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Model.QuoteModel;
import com.valneren.yon.arbavd.RestApiService.IQuoteApi;
import com.valneren.yon.arbavd.RestApiService.IQuoteCallBack;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver implements IQuoteCallBack {

    private IQuoteApi quoteApi;
    private Context context;
    private PendingResult pendingResult;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // The quote arrives after onReceive returns; the broadcast stays open until it has.
        pendingResult = goAsync();
        quoteApi = Builder.getQuoteApi(this);
        quoteApi.getRandomQuote();
    }

    @Override
    public void quoteListCallBack(List<QuoteModel> quotes) {

    }

    @Override
    public void randomQuoteCallback(QuoteModel quote) {
        if (quote != null) {
            // An empty username gives the book alone as the title; username A with book B gives A
            // - B.
            String title = quote.getUsername().equals("") ? quote.getBook() : (quote.getUsername() + " - " + quote.getBook());
            new NotificationHelper(context).createNotification(title, quote.getQuoteText());
        }
        // This runs whether or not a quote arrived, and it ends the broadcast that goAsync kept
        // open.
        pendingResult.finish();
    }

    @Override
    public void topQuoteCallBack(QuoteModel quote) {

    }

    @Override
    public void addQuote(String quoteId) {

    }

    @Override
    public void showErrorToast() {

    }
}
