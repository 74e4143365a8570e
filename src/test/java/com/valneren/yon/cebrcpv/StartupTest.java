/*
 * Covers three kinds of start: online, a later start offline with a cache, and a first start
 * offline with none. The online test reads the expected books and top quote straight from the
 * server over HTTP and compares them with what home shows. The offline tests stop the server,
 * build SplashActivity, and drive the AlertDialog it shows, whose buttons choose cache mode or
 * retry. The base class's server field is replaced in the last test when a new server is started.
 */
package com.valneren.yon.cebrcpv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.DetailContent.DetailContentActivity;
import com.valneren.yon.cebrcpv.Home.HomePageActivity;

import contentserver.ContentServer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Http;
import testsupport.Looping;
import testsupport.Screen;

/** Issue 7 and issue 9 job 6: the start of cebrcpv, online and offline. */
@Config(qualifiers = "w400dp-h1300dp")
public class StartupTest extends AppTestBase {

    @Test
    public void freshStartShowsTheServersBooksAndTopQuote() throws Exception {
        // Expected book names come from the server's categories endpoint, so the test follows
        // whatever data the server holds rather than a fixed list.
        JSONArray categories = new JSONArray(Http.get(server.baseUrl() + "wp-json/wp/v2/categories"));
        List<String> books = new ArrayList<>();
        for (int i = 0; i < categories.length(); i++) {
            books.add(categories.getJSONObject(i).getString("name"));
        }
        String topQuote = new JSONArray(Http.get(server.baseUrl() + "quotes/topquote.php"))
                .getJSONObject(0).getString("quote_text");

        HomePageActivity home = launch();
        View screen = home.getWindow().getDecorView();
        // Waits until the counts match and then compares the two as sets, so order is not checked;
        // this relies on each strip item showing one non-empty text.
        Looping.waitUntil("the books strip", () -> home.findViewById(R.id.bookHorizontalRecycler) != null
                && Screen.texts(home.findViewById(R.id.bookHorizontalRecycler)).size() == books.size());
        assertEquals(new HashSet<>(books), new HashSet<>(Screen.texts(home.findViewById(R.id.bookHorizontalRecycler))));

        // The top quote section starts collapsed; its title row expands it.
        assertFalse(Screen.texts(screen).contains(topQuote));
        // The "Top Quote" text view has no listener of its own, so clickable climbs to the
        // ancestor that does.
        clickable(Screen.withText(screen, "Top Quote")).performClick();
        Looping.settle(300);
        assertTrue(Screen.texts(screen).contains(topQuote));
    }

    @Test
    public void offlineStartOpensTheCacheInCacheMode() {
        // First run online: open a chapter and mark it as favourite.
        HomePageActivity home = launch();
        // The rows appear only once the chapter list has loaded, hence the wait.
        Looping.waitUntil("the chapter rows", () -> chapterRow(home, "Gardens 2") != null);
        chapterRow(home, "Gardens 2").performClick();
        DetailContentActivity chapter = next(DetailContentActivity.class);
        Looping.waitUntil("the chapter", () -> Screen.withText(chapter.getWindow().getDecorView(),
                "1 In the cold months the seeds slept in clay jars on the high shelf.") != null);
        chapter.findViewById(R.id.favoriteButton).performClick();

        // Next start, server down.
        newProcess();
        // The server is stopped before SplashActivity is built, so its start-up fetch fails and it
        // shows the connection dialog checked below.
        server.stop();
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message and both button labels are compared with the app's own string resources, so
        // the checks follow any wording change in them.
        assertEquals(home.getString(R.string.internet_problem), shadowOf(dialog).getMessage().toString());
        assertEquals(home.getString(R.string.retry), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(home.getString(R.string.cache_mode), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Home with the cached books and chapters.
        HomePageActivity offline = next(HomePageActivity.class);
        Looping.waitUntil("the cached chapters", () -> chapterRow(offline, "Gardens 3") != null);
        // Four books come from the cache, the same count the offline-first test waits for once the
        // retry succeeds.
        assertEquals(4, Screen.texts(offline.findViewById(R.id.bookHorizontalRecycler)).size());

        // The chapter read online opens from the cache.
        chapterRow(offline, "Gardens 2").performClick();
        DetailContentActivity cached = next(DetailContentActivity.class);
        Looping.waitUntil("the cached chapter", () -> Screen.withText(cached.getWindow().getDecorView(),
                "1 In the cold months the seeds slept in clay jars on the high shelf.") != null);
        assertEquals("Gardens 2", ((TextView) cached.findViewById(R.id.tvTitle)).getText().toString());

        // A chapter never read online has nothing to show; its read button leaves it as it is.
        chapterRow(offline, "Gardens 3").performClick();
        // Gardens 3 was never opened online; its row comes from the cached list, but its text was
        // never stored.
        next(DetailContentActivity.class).findViewById(R.id.readUnreadButton).performClick();
        // The read state is checked in the repository directly, not from how the button looks.
        assertFalse(Builder.getRepository().isRead(14, 1410));

        // The favourites list the chapter favourited online.
        offline.findViewById(R.id.ll_fav_menu).performClick();
        Looping.waitUntil("the favourites", () -> offline.findViewById(R.id.favoriteRecycler) != null
                && !Screen.texts(offline.findViewById(R.id.favoriteRecycler)).isEmpty());
        List<String> favourites = Screen.texts(offline.findViewById(R.id.favoriteRecycler));
        // The list itself is the failure message, so a failure shows what was listed.
        assertTrue(favourites.toString(), favourites.contains("Gardens 2"));
        assertFalse(favourites.toString(), favourites.contains("Gardens 1") || favourites.contains("Gardens 3"));
    }

    @Test
    public void offlineFirstStartSaysThereIsNoCacheAndItsRetryOpensHomeOnceTheServerAnswers() throws Exception {
        // The server is stopped before any launch, so nothing has been cached.
        server.stop();
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(dialog.getContext().getString(R.string.internet_problem), shadowOf(dialog).getMessage().toString());

        // With nothing cached, cache mode says so and offers a retry.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String noCache = dialog.getContext().getString(R.string.no_cache);
        // String.valueOf turns a dialog with no message into "null" instead of throwing, so the
        // wait keeps polling until the no-cache dialog is the latest one.
        Looping.waitUntil("the no-cache dialog", () -> noCache.equals(String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // A full second of settling shows the dialog stays up and nothing starts, rather than just
        // not having started yet.
        Looping.settle(1000);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Read from the application's record, so a start made from any of the app's contexts would
        // be caught.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The server answers now: the retry opens home with its books.
        server = ContentServer.start();
        pointAt(server);
        // Here the retry is the no-cache dialog's positive button, whereas the first dialog put
        // retry on the negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HomePageActivity home = next(HomePageActivity.class);
        Looping.waitUntil("the books strip", () -> home.findViewById(R.id.bookHorizontalRecycler) != null
                && Screen.texts(home.findViewById(R.id.bookHorizontalRecycler)).size() == 4);
    }

    /** The row of the home or favourites chapter list whose title is exactly this. */
    private static View chapterRow(android.app.Activity activity, String title) {
        // Scans touchable views rather than one list's children, so it serves both the home and
        // favourites lists; isShown skips rows inside lists that are hidden.
        for (View view : activity.getWindow().getDecorView().getTouchables()) {
            TextView name = view.findViewById(R.id.txttitle);
            if (name != null && title.contentEquals(name.getText()) && name.isShown()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Climbs until a view has a click listener; some ancestor must have one, or the climb fails at
     * the top of the tree.
     */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
