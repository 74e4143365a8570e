/*
 * Handles a broadcast by requesting a random quote and, when the quote arrives, posting it as a
 * notification through NotificationHelper. The pending result taken in onReceive is finished only
 * in randomQuoteCallback, whether or not a quote came back.
 */
package com.valneren.yon.cebrcpv.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.Model.QuoteModel;
import com.valneren.yon.cebrcpv.RestApiService.IQuoteApi;
import com.valneren.yon.cebrcpv.RestApiService.IQuoteCallBack;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver implements IQuoteCallBack {

    private Context context;
    private PendingResult pendingResult;
    private IQuoteApi quoteApi;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // The broadcast stays open until the quote has arrived and been posted.
        this.pendingResult = goAsync();
        this.quoteApi = Builder.getQuoteApi(this);
        this.quoteApi.getRandomQuote();
    }

    /**
     * The other quote callbacks belong to the interface and do nothing here.
     */
    @Override
    public void addQuote(String result) {

    }

    @Override
    public void quoteListCallBack(List<QuoteModel> list) {

    }

    @Override
    public void randomQuoteCallback(QuoteModel quoteModel) {
        if (quoteModel != null) {


            String title = "";
            // An empty username gives the book alone as the title. Otherwise the two are joined,
            // so username A and book B give "A - B".
            if (quoteModel.getUsername().equals("")) {
                title = quoteModel.getBook();
            } else {
                title = quoteModel.getUsername() + " - " + quoteModel.getBook();
            }

            NotificationHelper helper = new NotificationHelper(context);
            helper.createNotification(title, quoteModel.getQuoteText());
        }
        pendingResult.finish();
    }

    @Override
    public void topQuoteCallBack(QuoteModel quoteModel) {

    }

    @Override
    public void showErrorToast() {

    }
}
