package com.valneren.yon.arbavd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.DetailContent.DetailContentActivity;
import com.valneren.yon.arbavd.Home.HomePageActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Looping;
import testsupport.Screen;

/** Job 1: the home feed of arbavd. */
@Config(qualifiers = "w400dp-h1600dp")
public class HomeTest extends AppTestBase {

    private static final String TOP_QUOTE = "A wall low enough to lean on is a table, not a fence.";

    @Test
    public void homeShowsQuoteBooksChaptersAndRecommended() {
        HomePageActivity home = launch();
        View screen = home.getWindow().getDecorView();
        Looping.waitUntil("the chapters of the first book", () -> Screen.withText(screen, "Gardens 3") != null);

        // The top quote starts collapsed; its title expands it.
        assertFalse(Screen.texts(screen).contains(TOP_QUOTE));
        tap(screen, "Top Quote");
        assertTrue(Screen.texts(screen).contains(TOP_QUOTE));

        // The recommended pager holds the unread chapters of the book; a page tap opens that chapter.
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        Looping.settle(300);
        View page = pageOf(Screen.withText(pager, "Gardens 2"));
        page.findViewById(R.id.viewpagerimg).performClick();
        assertDetailOpened(home, "14", "1420");

        // A book of the strip shows its chapters in place of the others.
        tap(screen, "Book of Lamps");
        Looping.waitUntil("the chapters of Book of Lamps", () -> Screen.withText(screen, "Lamps 2") != null);
        List<String> texts = Screen.texts(screen);
        assertTrue(texts.contains("Lamps 1"));
        assertFalse(texts.contains("Gardens 1"));

        // A chapter row opens that chapter.
        tap(titleOf(screen, "Lamps 2"));
        assertDetailOpened(home, "13", "1310");
    }

    @Test
    public void sectionsCollapseAndExpand() {
        HomePageActivity home = launch();
        View screen = home.getWindow().getDecorView();
        // Today's verse (it changes with the date) shows in its own cell.
        Looping.waitUntil("the home sections", () -> Screen.withText(screen, "Gardens 3") != null
                && home.findViewById(R.id.highlightCellLayout) != null);
        RecyclerView recycler = home.findViewById(R.id.mainRecycler);

        tap(screen, "Top Quote");
        assertTrue(Screen.texts(screen).contains(TOP_QUOTE));
        tap(screen, "Verse of the Day");
        assertNull(home.findViewById(R.id.highlightCellLayout));
        tap(screen, "Recommended");
        assertNull(home.findViewById(R.id.pager));
        tap(screen, "Top Quote");
        assertFalse(Screen.texts(screen).contains(TOP_QUOTE));
        tap(screen, "Recommended");
        assertNotNull(home.findViewById(R.id.pager));
        tap(screen, "Verse of the Day");
        assertNotNull(home.findViewById(R.id.highlightCellLayout));

        // The adapter and the views laid out agree: every row shows the cell at its position.
        assertEquals(recycler.getAdapter().getItemCount(), recycler.getLayoutManager().getItemCount());
        for (int i = 0; i < recycler.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recycler.getChildViewHolder(recycler.getChildAt(i));
            assertEquals(recycler.getAdapter().getItemViewType(holder.getAdapterPosition()), holder.getItemViewType());
        }
    }

    @Test
    public void aBookWhoseChaptersCannotBeFetchedClosesItsProgressDialog() {
        HomePageActivity home = launch();
        View screen = home.getWindow().getDecorView();
        Looping.waitUntil("the chapters of the first book", () -> Screen.withText(screen, "Gardens 3") != null);

        // The server goes away; a book with no cached chapters is tapped.
        server.stop();
        tap(screen, "Book of Lamps");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        Looping.waitUntil("the progress dialog to close", () -> !progress.isShowing());
    }

    @Test
    @Config(qualifiers = "ar-w400dp-h1600dp")
    public void rightToLeftPagerKeepsTheFirstChapterFirstAcrossRebinds() {
        HomePageActivity home = launch();
        View screen = home.getWindow().getDecorView();
        Looping.waitUntil("the recommended pager", () -> Screen.withText(screen, "Gardens 3") != null
                && home.findViewById(R.id.pager) != null);
        ViewPager pager = home.findViewById(R.id.pager);

        // Right to left, the pager opens on the first unread chapter; a section toggle rebinds it.
        assertEquals("Gardens 1", shownPage(pager));
        tap(screen, "Top Quote");
        assertEquals("Gardens 1", shownPage(home.findViewById(R.id.pager)));
    }

    /** The title of the page the pager shows (the one at its left padding). */
    private static String shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == pager.getPaddingLeft()) {
                return ((TextView) page.findViewById(R.id.tvTitle)).getText().toString();
            }
        }
        return null;
    }

    /** Taps the row (of the nearest list) that shows the text, then lets the list lay out again. */
    private static void tap(View screen, String text) {
        TextView view = Screen.withText(screen, text);
        assertNotNull("no view shows " + text, view);
        tap(view);
    }

    private static void tap(View view) {
        View row = view;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Looping.settle(300);
    }

    /** The title of the chapter row with this title (the recommended pages show titles too). */
    private static View titleOf(View root, String title) {
        if (root.getId() == R.id.txttitle && title.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = titleOf(((ViewGroup) root).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View pageOf(View view) {
        ViewParent parent = view.getParent();
        while (!(parent.getParent() instanceof ViewPager)) {
            parent = parent.getParent();
        }
        return (View) parent;
    }

    private static void assertDetailOpened(HomePageActivity home, String bookId, String chapterId) {
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DetailContentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(bookId, Builder.getRepository().getSelectedBookId());
        assertEquals(chapterId, Builder.getRepository().getSelectedChapterId());
    }
}
