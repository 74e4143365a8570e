/*
 * Reads quote pages, the top quote and a random quote from the API, and posts votes and new
 * quotes. extractQuote parses the read results from JSON arrays, and they go to the IQuoteCallBack
 * given at construction, with null standing for any failure or empty result. Votes are
 * fire-and-forget, while addQuote hands back the raw response text. Reads use RestClient.get() and
 * writes use RestClient.post().
 */
package com.valneren.yon.cebrcpv.RestApiService;

import com.valneren.yon.cebrcpv.Model.QuoteModel;
import com.valneren.yon.cebrcpv.retrofit.ApiService;
import com.valneren.yon.cebrcpv.retrofit.RestClient;
import com.valneren.yon.cebrcpv.utils.AppUtils;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuoteApiManager implements IQuoteApi {

    private IQuoteCallBack callBack;

    public QuoteApiManager(IQuoteCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * An empty page also yields null, so a caller cannot tell the end of the list from a failed
     * request.
     */
    @Override
    public void getQuoteList(final int pageNo) {
        ApiService apiService = RestClient.get();
        apiService.getQuoteList(pageNo).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONArray quotes = new JSONArray(response.body().toString());
                        if (quotes.length() > 0) {
                            List<QuoteModel> quoteModelList = extractQuote(quotes);
                            callBack.quoteListCallBack(quoteModelList);
                        } else {
                            callBack.quoteListCallBack(null);
                        }
                    } else {
                        callBack.quoteListCallBack(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.quoteListCallBack(null);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                callBack.quoteListCallBack(null);
            }
        });
    }

    /**
     * Keys of each quote object; extractQuote reads all seven, and a missing one throws
     * JSONException.
     */
    private final String ID = "id";
    private final String BOOKTEXT = "book";
    private final String QUOTE_TEXT = "quote_text";
    private final String USERNAME = "username";
    private final String VOTE_UP = "vote_up";
    private final String VOTE_DOWN = "vote_down";
    private final String ADDED_DATE = "add_date";
    /**
     * Converts the elements in array order; one bad element fails the whole array, because the
     * exception reaches the caller's handler, which reports null.
     */
    private List<QuoteModel> extractQuote(JSONArray quotes) throws JSONException {
        List<QuoteModel> quoteModelList = new ArrayList<>();
        int len = quotes.length();
        for (int i = 0; i < len; i++) {
            QuoteModel model = new QuoteModel();
            JSONObject object = quotes.getJSONObject(i);
            model.setId(object.getInt(ID));
            model.setBook(object.getString(BOOKTEXT));
            // Only the quote text goes through replaceSpecialCharacter; book and username are kept
            // as received, and add_date is converted by parseDate.
            model.setQuoteText( AppUtils.replaceSpecialCharacter(object.getString(QUOTE_TEXT)) );
            model.setUsername(object.getString(USERNAME));
            model.setVoteUpCount(object.getInt(VOTE_UP));
            model.setVoteDownCount(object.getInt(VOTE_DOWN));
            model.setAddedDate(AppUtils.parseDate(object.getString(ADDED_DATE)));

            quoteModelList.add(model);
        }

        return quoteModelList;
    }

    /**
     * Delivers the first element of the returned array, so the server decides which quote is on
     * top.
     */
    @Override
    public void getTopQuote() {
        ApiService apiService = RestClient.get();
        apiService.getTopQuote().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // isSuccess lets the null callback below fire only when no quote was delivered, so
                // each response yields one callback.
                boolean isSuccess = false;
                try {
                    if (response.isSuccessful()) {
                        JSONArray quotes = new JSONArray(response.body().toString());
                        if (quotes.length() > 0) {
                            List<QuoteModel> quoteModelList = extractQuote(quotes);
                            if (quoteModelList.size() > 0) {
                                isSuccess = true;
                                callBack.topQuoteCallBack(quoteModelList.get(0));
                            }

                        }
                    }
                    if (!isSuccess)
                        callBack.topQuoteCallBack(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.topQuoteCallBack(null);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                callBack.topQuoteCallBack(null);
            }
        });
    }

    /**
     * Both callbacks are empty, so neither the outcome nor a failure of the vote is reported.
     */
    @Override
    public void voteUp(int quoteId, String mode) {
        ApiService apiService = RestClient.post();
        apiService.voteUpContrl(String.valueOf(quoteId), mode).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });
    }

    /**
     * Same as voteUp, but sent through voteDownContrl.
     */
    @Override
    public void voteDown(int quoteId, String mode) {
        ApiService apiService = RestClient.post();
        apiService.voteDownContrl(String.valueOf(quoteId), mode).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });
    }

    /**
     * On success, result is the body's JSON text as Gson prints it, so a string body keeps its
     * quotes, for example ok arrives as "ok"; null means an error status or a network failure.
     */
    @Override
    public void addQuote(String book, String quoteText, String username) {
        ApiService apiService = RestClient.post();
        apiService.addQuote(book, quoteText, username).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    String result = response.body().toString();
                    callBack.addQuote(result);
                } else {
                    callBack.addQuote(null);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                callBack.addQuote(null);
            }
        });
    }

    /**
     * Mirrors getTopQuote: it delivers the first array element, and null for an error status, an
     * empty array, a JSON error or a network failure.
     */
    @Override
    public void getRandomQuote() {
        ApiService apiService = RestClient.get();
        apiService.getRandomQuote().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                boolean isSuccess = false;
                try {
                    if (response.isSuccessful()) {
                        JSONArray quotes = new JSONArray(response.body().toString());
                        if (quotes.length() > 0) {
                            List<QuoteModel> quoteModelList = extractQuote(quotes);
                            if (quoteModelList.size() > 0) {
                                isSuccess = true;
                                callBack.randomQuoteCallback(quoteModelList.get(0));
                            }

                        }
                    }
                    if (!isSuccess)
                        callBack.randomQuoteCallback(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.randomQuoteCallback(null);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                callBack.randomQuoteCallback(null);
            }
        });
    }
}
