package com.valneren.yon.cebrcpv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.Home.HomePageActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import testsupport.Http;
import testsupport.Looping;
import testsupport.Screen;

/** Issue 9 job 1: the quotes list of cebrcpv (paging, votes, own quotes, returning to it). */
public class QuoteListTest extends AppTestBase {

    // The server's quotes, newest first (ids 12, 11, ... 1); it pages them 10 per page.
    private static final String NEWEST = "They called it the Kind Crossing, and the name has stayed.";
    private static final String MINE = "When the air cooled she counted the ripe melons and left one for the neighbour's children.";
    private static final String OLDEST = "Patience is the water that no cloud can bring; pour it out each morning.";

    @Test
    public void pagesVotesAndMarksOwnQuotes() {
        HomePageActivity home = launch();
        // Quote 11 is one of "my quotes", as PostQuoteActivity stores them.
        Builder.getRepository().saveMyQuote(new ArrayList<>(Arrays.asList(11)));
        RecyclerView list = openQuotes(home);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(NEWEST, ((TextView) list.getChildAt(0).findViewById(R.id.quote_text)).getText().toString());

        // Own quotes get the main colour on book and username, others stay gray.
        int main = ContextCompat.getColor(home, R.color.app_main_color);
        int gray = ContextCompat.getColor(home, R.color.graycolor_dark2);
        assertEquals(main, ((TextView) row(list, MINE).findViewById(R.id.booktext)).getCurrentTextColor());
        assertEquals(main, ((TextView) row(list, MINE).findViewById(R.id.username)).getCurrentTextColor());
        assertEquals(gray, ((TextView) row(list, NEWEST).findViewById(R.id.booktext)).getCurrentTextColor());
        assertEquals(gray, ((TextView) row(list, NEWEST).findViewById(R.id.username)).getCurrentTextColor());

        // Quote 12 has 2 up, 0 down. Up, then down: the down vote takes the up vote back.
        View newest = row(list, NEWEST);
        newest.findViewById(R.id.voteUp).performClick();
        assertEquals("3 0", counts(newest));
        Looping.waitUntil("the up vote on the server", () -> "3 0".equals(serverVotes(12)));
        newest.findViewById(R.id.voteDown).performClick();
        assertEquals("2 1", counts(newest));
        Looping.waitUntil("the down vote on the server", () -> "2 1".equals(serverVotes(12)));

        // Scrolling to the end fetches page 2 (the last 2 quotes).
        scrollToEnd(list);
        Looping.waitUntil("page 2", () -> list.getAdapter().getItemCount() == 12);
        scrollToEnd(list);
        assertNotNull(Screen.withText(list, OLDEST));
    }

    @Test
    public void returningToQuotesDoesNotDoubleTheList() {
        ActivityController<HomePageActivity> controller = launchHome();
        HomePageActivity home = controller.get();
        RecyclerView first = openQuotes(home);
        scrollToEnd(first);
        Looping.waitUntil("page 2", () -> first.getAdapter().getItemCount() == 12);

        // To Favourites and back to Quotes: the same fragment gets a new view.
        home.findViewById(R.id.ll_fav_menu).performClick();
        Looping.settle(500);
        RecyclerView list = openQuotes(home);
        Looping.settle(1000);
        scrollToEnd(list);
        Looping.settle(1000);
        assertEquals(allQuotes(), shownQuotes(list));

        // Leaving the activity and coming back stops and starts the fragment.
        controller.pause().stop();
        controller.restart().resume();
        Looping.settle(1000);
        scrollToEnd(list);
        Looping.settle(1000);
        assertEquals(allQuotes(), shownQuotes(list));
    }

    /** The drawer's Quotes item; returns the list once page 1 is shown. */
    private RecyclerView openQuotes(HomePageActivity home) {
        home.findViewById(R.id.ll_quote_menu).performClick();
        Looping.waitUntil("the quotes list", () -> {
            RecyclerView list = home.findViewById(R.id.quotes_recycler);
            return list != null && list.getChildCount() > 0;
        });
        return home.findViewById(R.id.quotes_recycler);
    }

    private static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 100_000);
        Looping.settle(300);
    }

    /** The row (quote panel) showing this quote text. */
    private static View row(RecyclerView list, String quote) {
        return (View) Screen.withText(list, quote).getParent();
    }

    private static String counts(View row) {
        return ((TextView) row.findViewById(R.id.voteUpCount)).getText() + " "
                + ((TextView) row.findViewById(R.id.voteDownCount)).getText();
    }

    /** Every quote text the list's adapter holds, in order (a repeated one counts again). */
    @SuppressWarnings("unchecked")
    private static List<String> shownQuotes(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(R.id.quote_text)).getText().toString());
        }
        return texts;
    }

    /** The server's quote texts, newest first, pages 1 and 2. */
    private List<String> allQuotes() {
        List<String> texts = new ArrayList<>();
        for (int page = 1; page <= 2; page++) {
            JSONArray quotes = serverPage(page);
            for (int i = 0; i < quotes.length(); i++) {
                texts.add(quotes.optJSONObject(i).optString("quote_text").replace("&#8217;", "'"));
            }
        }
        assertEquals(12, new LinkedHashSet<>(texts).size());
        return texts;
    }

    /** "up down" as the server holds them for this quote. */
    private String serverVotes(int id) {
        JSONArray quotes = serverPage(1);
        for (int i = 0; i < quotes.length(); i++) {
            JSONObject quote = quotes.optJSONObject(i);
            if (quote.optInt("id") == id) {
                return quote.optInt("vote_up") + " " + quote.optInt("vote_down");
            }
        }
        return null;
    }

    private JSONArray serverPage(int page) {
        try {
            return new JSONArray(Http.get(server.baseUrl() + "quotes/list.php?page=" + page));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
