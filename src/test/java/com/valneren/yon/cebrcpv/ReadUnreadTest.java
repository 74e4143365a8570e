/*
 * Checks marking a chapter read and unread from the chapter screen. Both the read/unread button
 * and the "Mark as read" cell's button change the state. The test observes the state through the
 * button's background drawable, a toast, whether the cell is listed, and home's book percentage
 * and row label. The first test toggles a single chapter. The second opens a related chapter in
 * place from the cache and checks that the button then acts on that chapter rather than the one
 * first opened. After each trip back, home is paused, stopped, restarted and resumed through its
 * controller so it shows the new state.
 */
package com.valneren.yon.cebrcpv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.DetailContent.DetailContentActivity;
import com.valneren.yon.cebrcpv.Home.HomePageActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.Lists;
import testsupport.Looping;
import testsupport.Screen;

/** Issue 8 job 6: marking a chapter read and unread. */
@Config(qualifiers = "w400dp-h1600dp")
public class ReadUnreadTest extends AppTestBase {

    @Test
    public void readButtonAndMarkAsReadCellSetTheStateAndHomeShowsTheBookPercentage() {
        // launchHome returns the controller, so home's lifecycle can be driven after returning
        // from the chapter.
        ActivityController<HomePageActivity> homeController = launchHome();
        View home = homeController.get().getWindow().getDecorView();
        Looping.waitUntil("the chapter list", () -> Lists.row(home, R.id.txttitle, "Gardens 2") != null);
        Lists.row(home, R.id.txttitle, "Gardens 2").performClick();
        DetailContentActivity detail = next(DetailContentActivity.class);
        View screen = detail.getWindow().getDecorView();
        View readUnread = detail.findViewById(R.id.readUnreadButton);
        // The "Mark as read" cell only appears once the chapter content is listed, so it serves as
        // the loaded signal.
        Looping.waitUntil("the chapter", () -> Screen.withText(screen, "Mark as read") != null);
        // A chapter that has not been read yet starts with the unread drawable.
        assertEquals(R.drawable.unread, background(readUnread));

        // The button marks it read: the "Mark as read" cell leaves the list.
        readUnread.performClick();
        // A short settle lets the toast and the list update happen before they are checked.
        Looping.settle(300);
        assertEquals("Marked as read", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.read, background(readUnread));
        // The cell is removed while the chapter is read, so finding no view with its text is the
        // check.
        assertNull(Screen.withText(screen, "Mark as read"));

        // Again: unread, and the cell is back.
        readUnread.performClick();
        Looping.settle(300);
        assertEquals("Marked as unread", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.unread, background(readUnread));
        assertNotNull(Screen.withText(screen, "Mark as read"));

        // The cell's own button marks it read.
        Screen.withText(screen, "Mark as read").performClick();
        Looping.settle(300);
        assertEquals(R.drawable.read, background(readUnread));
        assertNull(Screen.withText(screen, "Mark as read"));

        // Back home: one of the book's three chapters is read.
        detail.findViewById(R.id.ivBackBtn).performClick();
        homeController.pause().stop();
        homeController.restart().resume();
        // One read chapter of three gives 33%, since 100 / 3 = 33.3.
        Looping.waitUntil("the book's read percentage", () -> Screen.withText(home, "Book of Gardens (33%)") != null);
        View row = Lists.row(home, R.id.txttitle, "Gardens 2");
        // The row's time field shows "Read" for a read chapter.
        assertEquals("Read", ((TextView) row.findViewById(R.id.texttime)).getText().toString());
    }

    @Test
    public void aCachedRelatedChapterShowsAndMarksItsOwnReadState() {
        ActivityController<HomePageActivity> homeController = launchHome();
        View home = homeController.get().getWindow().getDecorView();
        Looping.waitUntil("the chapter list", () -> Lists.row(home, R.id.txttitle, "Gardens 2") != null);
        // Gardens 2 is read once, so it is cached.
        Lists.row(home, R.id.txttitle, "Gardens 2").performClick();
        DetailContentActivity first = next(DetailContentActivity.class);
        Looping.waitUntil("Gardens 2", () -> Screen.withText(first.getWindow().getDecorView(), "Mark as read") != null);
        first.findViewById(R.id.ivBackBtn).performClick();
        homeController.pause().stop();
        homeController.restart().resume();

        // Gardens 1 is marked read, then its related Gardens 2 opens in place from the cache.
        Lists.row(home, R.id.txttitle, "Gardens 1").performClick();
        DetailContentActivity detail = next(DetailContentActivity.class);
        View screen = detail.getWindow().getDecorView();
        View readUnread = detail.findViewById(R.id.readUnreadButton);
        // Waits for both the chapter content and the related list, since the related row is tapped
        // next.
        Looping.waitUntil("Gardens 1 and its related chapters", () -> Screen.withText(screen, "Mark as read") != null
                && Lists.row(screen, R.id.related_title, "Gardens 2") != null);
        // Marks Gardens 1 read before moving on.
        readUnread.performClick();
        Looping.settle(300);
        Lists.row(screen, R.id.related_title, "Gardens 2").performClick();
        TextView title = detail.findViewById(R.id.tvTitle);
        // The title changing inside the same activity shows the related chapter opened in place,
        // not as a new screen.
        Looping.waitUntil("Gardens 2", () -> title.getText().toString().equals("Gardens 2"));
        Looping.settle(500);
        // The button must show Gardens 2's own unread state, not the read state of Gardens 1 it
        // showed a moment earlier.
        assertEquals(R.drawable.unread, background(readUnread));
        assertNotNull(Screen.withText(screen, "Mark as read"));

        // The button marks Gardens 2, not Gardens 1.
        readUnread.performClick();
        Looping.settle(300);
        assertEquals(R.drawable.read, background(readUnread));
        detail.findViewById(R.id.ivBackBtn).performClick();
        homeController.pause().stop();
        homeController.restart().resume();
        // Two read chapters of three give 66%: 200 / 3 = 66.67 is shown as 66, so the percentage
        // is truncated rather than rounded.
        Looping.waitUntil("the book's read percentage", () -> Screen.withText(home, "Book of Gardens (66%)") != null);
        assertEquals("Read", ((TextView) Lists.row(home, R.id.txttitle, "Gardens 2").findViewById(R.id.texttime)).getText().toString());
        assertEquals("Read", ((TextView) Lists.row(home, R.id.txttitle, "Gardens 1").findViewById(R.id.texttime)).getText().toString());
    }

    private static int background(View view) {
        // Gives the resource id the background drawable was created from, which the tests compare
        // against R.drawable.read and R.drawable.unread.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
