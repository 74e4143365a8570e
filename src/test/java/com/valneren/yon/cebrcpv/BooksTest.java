/*
 * Each test runs against the content server that AppTestBase starts and works through the app's
 * own screens. The test opens the all-books fragment in home's container and reads titles from the
 * rows its RecyclerView has laid out. Clicking a row only records an Intent under Robolectric, so
 * the test pops that Intent and builds ListCategoriesActivity from it by hand. It then waits for
 * the chapter rows and clicks one. The checks read the DetailContentActivity Intent and the book
 * and chapter ids that the click stored in the repository, which Builder shares across screens.
 */
package com.valneren.yon.cebrcpv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.DetailContent.DetailContentActivity;
import com.valneren.yon.cebrcpv.Home.AllBookFragment;
import com.valneren.yon.cebrcpv.Home.HomePageActivity;
import com.valneren.yon.cebrcpv.Home.ListCategoriesActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import testsupport.Looping;
import testsupport.Screen;

/** Job 4: all books, a book's chapters and the "all categories" list of cebrcpv. */
@Config(qualifiers = "w400dp-h1600dp")
public class BooksTest extends AppTestBase {

    @Test
    public void bookListOpensABooksChaptersAndAChapter() {
        HomePageActivity home = launch();
        View books = openAllBooks(home);
        assertEquals(Arrays.asList("Book of Gardens", "Book of Lamps", "Book of Rivers", "Book of Stones"),
                texts((RecyclerView) books.findViewById(R.id.rv_navigation), R.id.tv_navigation));

        rowOf(Screen.withText(books, "Book of Rivers")).performClick();
        // getNextStartedActivity removes the recorded Intent from the queue. The activity is never
        // launched, so it is built from this same Intent to carry over whatever the row put in it.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ListCategoriesActivity.class.getName(), started.getComponent().getClassName());
        ListCategoriesActivity list = Robolectric.buildActivity(ListCategoriesActivity.class, started).setup().get();
        assertEquals(Arrays.asList("Rivers 1", "Rivers 2", "Rivers 3"), chapters(list, 3));

        rowOf(Screen.withText(list.findViewById(R.id.rvevnments), "Rivers 2")).performClick();
        // The expected ids come from the server's data for Rivers 2 and are read back from the
        // repository, not from the Intent.
        assertDetailOpened(list, "12", "1220");
    }

    @Test
    public void allCategoriesListsTheChaptersOfEveryBook() {
        HomePageActivity home = launch();
        View books = openAllBooks(home);
        books.findViewById(R.id.ll_allcat).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ListCategoriesActivity.class.getName(), started.getComponent().getClassName());
        // Unlike a book row, this entry opens the list with no extras at all, which is what makes
        // it list the chapters of every book.
        assertNull(started.getExtras());
        ListCategoriesActivity list = Robolectric.buildActivity(ListCategoriesActivity.class, started).setup().get();

        // There are 3 Gardens, 2 Lamps, 3 Rivers and 2 Stones chapters, giving 10. They are sorted
        // because the order across books is not part of the check.
        List<String> titles = chapters(list, 10);
        Collections.sort(titles);
        assertEquals(Arrays.asList("Gardens 1", "Gardens 2", "Gardens 3", "Lamps 1", "Lamps 2",
                "Rivers 1", "Rivers 2", "Rivers 3", "Stones 1", "Stones 2"), titles);

        // A chapter of a book other than the one home shows opens with its own book.
        rowOf(Screen.withText(list.findViewById(R.id.rvevnments), "Stones 2")).performClick();
        assertDetailOpened(list, "11", "1110");
    }

    private static View openAllBooks(HomePageActivity home) {
        home.findViewById(R.id.ll_allbooks).performClick();
        // This gives the fragment transaction started by the click time to commit before the
        // container is looked up.
        Looping.settle(300);
        AllBookFragment fragment = (AllBookFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        return fragment.getView();
    }

    /** Waits until the list shows this many chapters and returns their titles as shown. */
    private static List<String> chapters(ListCategoriesActivity list, int count) {
        RecyclerView recycler = list.findViewById(R.id.rvevnments);
        // The adapter can report its items before layout attaches their rows. texts only reads
        // attached children, so the wait needs both counts to match.
        Looping.waitUntil(count + " chapters", () -> recycler.getAdapter() != null
                && recycler.getAdapter().getItemCount() == count && recycler.getChildCount() == count);
        return texts(recycler, R.id.txttitle);
    }

    private static List<String> texts(RecyclerView recycler, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            texts.add(((TextView) recycler.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static View rowOf(View view) {
        // The view must sit inside a RecyclerView. The loop climbs until its parent is the
        // recycler, leaving the row view that the adapter binds and the test clicks.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void assertDetailOpened(Activity from, String bookId, String chapterId) {
        Intent started = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity yields null when the click started nothing, so this makes such a
        // case fail here and not as a NullPointerException below.
        assertNotNull(started);
        assertEquals(DetailContentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(bookId, Builder.getRepository().getSelectedBookId());
        assertEquals(chapterId, Builder.getRepository().getSelectedChapterId());
    }
}
