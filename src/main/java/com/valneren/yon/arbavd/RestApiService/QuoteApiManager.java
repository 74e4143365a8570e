/*
 * Reads quotes with RestClient.get() and sends votes and new quotes with RestClient.post(), all
 * through Retrofit's asynchronous enqueue. Listing, top-quote and random-quote requests parse a
 * JSON array with extractQuote and report to the IQuoteCallBack from construction. They pass null
 * on an error status, an empty array, a JSON error or a network failure. Votes ignore both
 * outcomes, addQuote forwards the raw response text, and top and random requests keep only the
 * first parsed quote.
 */
package com.valneren.yon.arbavd.RestApiService;

import com.valneren.yon.arbavd.Model.QuoteModel;
import com.valneren.yon.arbavd.retrofit.RestClient;
import com.valneren.yon.arbavd.utils.AppUtils;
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
    /**
     * JSON keys that extractQuote reads from each quote object.
     */
    private final String ID = "id", BOOKTEXT = "book", QUOTE_TEXT = "quote_text", USERNAME = "username", VOTE_UP = "vote_up";
    private final String VOTE_DOWN = "vote_down", ADDED_DATE = "add_date";

    /**
     * Receives every result except votes; it is assigned once in the constructor.
     */
    private IQuoteCallBack callBack;

    public QuoteApiManager(IQuoteCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Requests one page of quotes by number; an empty page and a failed request both arrive as
     * null.
     */
    @Override
    public void getQuoteList(int page) {
        RestClient.get().getQuoteList(page).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONArray json = new JSONArray(response.body().toString());
                        if (json.length() > 0) {
                            final List<QuoteModel> data = extractQuote(json);
                            callBack.quoteListCallBack(data);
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
     * Converts every element to a QuoteModel in array order. Each element must carry all seven
     * keys with the expected types; one missing or non-numeric field throws JSONException and
     * discards the whole list rather than skipping that entry.
     */
    private List<QuoteModel> extractQuote(JSONArray json) throws JSONException {
        List<QuoteModel> data = new ArrayList<>();
        int len = json.length();
        for (int i = 0; i < len; i++) {
            QuoteModel quoteModel = new QuoteModel();
            JSONObject obj = json.getJSONObject(i);
            quoteModel.setId(obj.getInt(ID));
            quoteModel.setBook(obj.getString(BOOKTEXT));
            String quote = obj.getString(QUOTE_TEXT);
            // Quote text is passed through AppUtils.replaceSpecialCharacter before storing, and
            // the date string goes through AppUtils.parseDate.
            quote = AppUtils.replaceSpecialCharacter(quote);
            quoteModel.setQuoteText(quote);
            quoteModel.setUsername(obj.getString(USERNAME));
            quoteModel.setVoteUpCount(obj.getInt(VOTE_UP));
            quoteModel.setVoteDownCount(obj.getInt(VOTE_DOWN));
            String date = obj.getString(ADDED_DATE);
            quoteModel.setAddedDate(AppUtils.parseDate(date));
            data.add(quoteModel);
        }
        return data;
    }

    /**
     * Fetches the top quote and reports only the first element of the array.
     */
    @Override
    public void getTopQuote() {
        RestClient.get().getTopQuote().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    // isFound lets the null report below fire only when no quote was delivered, so
                    // a success produces one callback, not two.
                    boolean isFound = false;
                    if (response.isSuccessful()) {
                        JSONArray json = new JSONArray(response.body().toString());
                        if (json.length() > 0) {
                            final List<QuoteModel> data = extractQuote(json);
                            if (data.size() > 0) {
                                isFound = true;
                                callBack.topQuoteCallBack(data.get(0));
                            }
                        }
                    }
                    if (!isFound) {
                        callBack.topQuoteCallBack(null);
                    }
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
     * Sends an up-vote with the id as text, so 15 becomes "15"; the response and any failure are
     * ignored and no callback is made.
     */
    @Override
    public void voteUp(int quoteId, String username) {
        RestClient.post().voteUpContrl(String.valueOf(quoteId), username).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });
    }

    /**
     * Mirrors voteUp through voteDownContrl, with the same ignored outcome.
     */
    @Override
    public void voteDown(int quoteId, String username) {
        RestClient.post().voteDownContrl(String.valueOf(quoteId), username).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });
    }

    /**
     * Submits a new quote; on a success status addQuote receives the body's JSON text, otherwise
     * null.
     */
    @Override
    public void addQuote(String quote, String bookName, String username) {
        RestClient.post().addQuote(quote, bookName, username).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()){
                    // toString on a Gson JsonElement gives its JSON form, so a string body arrives
                    // with its surrounding quotes.
                    callBack.addQuote(response.body().toString());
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
     * Same flow as getTopQuote on the random-quote endpoint: the first parsed quote, or null on
     * any failure.
     */
    @Override
    public void getRandomQuote() {
        RestClient.get().getRandomQuote().enqueue(new Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    boolean isFound = false;
                    if (response.isSuccessful()) {
                        JSONArray json = new JSONArray(response.body().toString());
                        if (json.length() > 0) {
                            final List<QuoteModel> data = extractQuote(json);
                            if (data.size() > 0) {
                                isFound = true;
                                callBack.randomQuoteCallback(data.get(0));
                            }
                        }
                    }
                    if (!isFound) {
                        callBack.randomQuoteCallback(null);
                    }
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
