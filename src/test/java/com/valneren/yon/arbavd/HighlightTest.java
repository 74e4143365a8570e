/*
 * Exercises paragraph highlighting in a chapter against the test server. The paragraph menu picks
 * the colour and toggles the highlight, and poststat/get.php is polled for the server's
 * per-paragraph highlight count. The Highlights screen lists the verse and reopens it with its
 * colour and the count loaded with the chapter. A second test highlights verse 1 in the full
 * chapter reached from the home verse card. It then checks that this verse, and no other, has that
 * colour when the chapter is opened from its book. Backgrounds are read as ColorDrawable colours.
 */
package com.valneren.yon.arbavd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.DetailContent.DetailContentActivity;
import com.valneren.yon.arbavd.Home.HomePageActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import testsupport.Http;
import testsupport.Lists;
import testsupport.Looping;
import testsupport.Screen;

/** Issue 8 job 8: highlights. */
@Config(qualifiers = "w400dp-h1600dp")
public class HighlightTest extends AppTestBase {

    /**
     * Verse 2 of Gardens 2. The Highlights list shows it without its two-character "2 " prefix.
     */
    private static final String VERSE = "2 Each jar had a name painted on it, and the names were kept in a little book.";
    /** The words of VERSE again, as a later verse. */
    private static final String OTHER_VERSE = "5 Each jar had a name painted on it, and the names were kept in a little book.";

    @Test
    public void paragraphIsHighlightedInTheChosenColourListedOpenedAndUnhighlighted() throws IOException {
        // Two other readers have highlighted this verse (paragraph 2 of Gardens 2, after its heading).
        String otherReader = "catid=14&postid=1420&paragraphindex=2&type=highlight&mode=plus";
        // Two plus updates raise the server's highlight count for paragraph 2 of post 1420 in
        // category 14 to 2 before the app loads the chapter.
        Http.post(server.baseUrl() + "poststat/update.php", otherReader);
        Http.post(server.baseUrl() + "poststat/update.php", otherReader);
        HomePageActivity home = launch();
        View homeScreen = home.getWindow().getDecorView();
        Looping.waitUntil("the chapter list", () -> Lists.row(homeScreen, R.id.txttitle, "Gardens 2") != null);
        Lists.row(homeScreen, R.id.txttitle, "Gardens 2").performClick();
        DetailContentActivity detail = next(DetailContentActivity.class);
        View screen = detail.getWindow().getDecorView();
        // The stats of the chapter come with its related list.
        Looping.waitUntil("the chapter and its stats", () -> Screen.withText(screen, VERSE) != null
                && Builder.getRepository().isHintPostStat(14, 1420, 2) != null);

        // The paragraph menu's colour item picks the highlight colour, its highlight item highlights.
        menuItem(Screen.withText(screen, VERSE), R.id.paragraph_highlight_color);
        // The colour dialog's swatches sit in a GridLayout, found by walking the dialog's views.
        // The swatch at index 6 is the one the assert below expects to give Color.GREEN.
        GridLayout swatches = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), GridLayout.class);
        swatches.getChildAt(6).performClick();
        menuItem(Screen.withText(screen, VERSE), R.id.paragraph_highlight);
        // The highlight shows at once as the paragraph's background colour, before the server is
        // checked.
        assertEquals(Color.GREEN, background(Screen.withText(screen, VERSE)));
        // This reader's highlight raises the count for paragraph 2 from 2 to 3.
        waitForServerCount(2, 3);

        // A later verse with the same words highlighted and un-highlighted leaves the first one listed.
        menuItem(Screen.withText(screen, OTHER_VERSE), R.id.paragraph_highlight);
        // Paragraph 5 has the same words as paragraph 2. Highlighting it gives it its own count of
        // 1 rather than changing paragraph 2.
        waitForServerCount(5, 1);
        menuItem(Screen.withText(screen, OTHER_VERSE), R.id.paragraph_highlight);
        // A paragraph that is not highlighted falls back to the off_white colour resource.
        assertEquals(ContextCompat.getColor(detail, R.color.off_white), background(Screen.withText(screen, OTHER_VERSE)));
        // Unhighlighting paragraph 5 drops its count to 0, which the server shows by leaving its
        // row out.
        waitForServerCount(5, 0);

        // The Highlights screen lists it; a tap opens the whole chapter, with the colour and the
        // server's count as the chapter loaded it.
        detail.findViewById(R.id.ivBackBtn).performClick();
        RecyclerView highlights = openHighlights(home);
        // There is only one entry, labelled title:paragraph index. The same-worded paragraph 5
        // left nothing in the list.
        assertEquals(List.of("Gardens 2:2"), Lists.texts(highlights, R.id.booktext));
        assertEquals(List.of(VERSE.substring(2)), Lists.texts(highlights, R.id.quote_text));
        // The row's highlightCellLayout is the view tapped to open the chapter.
        Lists.row(highlights, R.id.booktext, "Gardens 2:2").findViewById(R.id.highlightCellLayout).performClick();
        DetailContentActivity again = next(DetailContentActivity.class);
        View screenAgain = again.getWindow().getDecorView();
        Looping.waitUntil("the chapter", () -> Screen.withText(screenAgain, VERSE) != null);
        assertTrue(Screen.texts(screenAgain).contains("Seeds in Winter"));
        TextView verse = Screen.withText(screenAgain, VERSE);
        assertEquals(Color.GREEN, background(verse));
        View row = Lists.row(screenAgain, R.id.paragraph_text, VERSE);
        // The trimmed border text must read 2 people, even though the server counted 3 for this
        // paragraph before the reopen.
        assertEquals("2 people highlight this", ((TextView) row.findViewById(R.id.border_text)).getText().toString().trim());

        // Highlight again: the highlight goes, on screen, on the server and from the list.
        menuItem(verse, R.id.paragraph_highlight);
        assertEquals(ContextCompat.getColor(again, R.color.off_white), background(verse));
        // Removing this reader's highlight takes the server count back from 3 to 2.
        waitForServerCount(2, 2);
        again.findViewById(R.id.ivBackBtn).performClick();
        home.findViewById(R.id.ll_home).performClick();
        assertEquals(0, openHighlights(home).getAdapter().getItemCount());
    }

    @Test
    public void aHighlightInTheFullChapterOfTheVerseCardIsOnTheSameVerseOnAPlainOpen() {
        ActivityController<HomePageActivity> controller = launchHome();
        View homeScreen = controller.get().getWindow().getDecorView();
        Looping.waitUntil("the verse of the day", () -> homeScreen.findViewById(R.id.highlightCellLayout) != null);
        // The card's booktext reads "Title: ...". The part before ": " is the chapter title, and
        // its first word names the "Book of ..." row tapped later.
        String name = ((TextView) homeScreen.findViewById(R.id.highlightCellLayout).findViewById(R.id.booktext)).getText().toString();
        String title = name.substring(0, name.indexOf(": "));
        homeScreen.findViewById(R.id.highlightCellLayout).performClick();
        View screen = next(DetailContentActivity.class).getWindow().getDecorView();
        // The card opens a screen with a Show full chapter row, and tapping that row brings in the
        // chapter's numbered paragraphs.
        Looping.waitUntil("the verse", () -> Lists.row(screen, R.id.showFullText, "Show full chapter") != null);
        Lists.row(screen, R.id.showFullText, "Show full chapter").performClick();
        Looping.waitUntil("the whole chapter", () -> firstVerse(screen) != null);
        menuItem(firstVerse(screen), R.id.paragraph_highlight);
        // The colour actually applied is recorded and used as the expected value when the chapter
        // is opened plainly.
        int highlighted = background(firstVerse(screen));

        // Back home, the chapter opened plainly shows the same verse highlighted, and only it.
        screen.findViewById(R.id.ivBackBtn).performClick();
        // Stopping and restarting home mirrors a return from the chapter before the book row is
        // tapped.
        controller.pause().stop();
        controller.restart().resume();
        Lists.row(homeScreen, R.id.listtext, "Book of " + title.split(" ")[0]).performClick();
        Looping.waitUntil("the chapter row", () -> Lists.row(homeScreen, R.id.txttitle, title) != null);
        Lists.row(homeScreen, R.id.txttitle, title).performClick();
        View plain = next(DetailContentActivity.class).getWindow().getDecorView();
        Looping.waitUntil("the chapter", () -> firstVerse(plain) != null);
        assertEquals(highlighted, background(firstVerse(plain)));
        // Every paragraph is checked: it has the recorded colour exactly when it is verse 1. The
        // paragraph's text serves as the failure message.
        for (TextView paragraph : Lists.views(plain, R.id.paragraph_text)) {
            assertEquals(paragraph.getText().toString(), paragraph == firstVerse(plain),
                    background(paragraph) == highlighted);
        }
    }

    private static TextView firstVerse(View screen) {
        // Returns null until a paragraph starting with "1 " is on screen; the waits above use this
        // as their condition.
        return Lists.views(screen, R.id.paragraph_text).stream()
                .filter(paragraph -> paragraph.getText().toString().startsWith("1 ")).findFirst().orElse(null);
    }

    /** Taps the paragraph and then this item of its menu. */
    private static void menuItem(TextView paragraph, int item) {
        paragraph.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The paragraph's click must have shown a popup. The item is then chosen by calling its
        // listener directly with the menu's item.
        assertTrue(shadowOf(menu).isShowing());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        Looping.settle(200);
    }

    /** Waits until the server counts this many highlights of the paragraph of Gardens 2. */
    private void waitForServerCount(int paragraph, int count) {
        // For example, paragraph 2 with count 3 gives
        // "paragraph_index":2,"type":"highlight","count":3}. The closing brace keeps a count of 3
        // from also matching 30.
        String row = "\"paragraph_index\":" + paragraph + ",\"type\":\"highlight\",\"count\":" + count + "}";
        Looping.waitUntil("the server's count " + count, () -> {
            String stats;
            try {
                // Stats for category 14, post 1420 are fetched on every poll. An IOException is
                // rethrown unchecked because the condition lambda cannot throw a checked one.
                stats = Http.post(server.baseUrl() + "poststat/get.php", "catid=14&postid=1420");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // The server lists only counts above 0.
            return count == 0 ? !stats.contains("\"paragraph_index\":" + paragraph + ",") : stats.contains(row);
        });
    }

    /** The drawer's Highlights; returns the shown list. */
    private static RecyclerView openHighlights(HomePageActivity home) {
        home.findViewById(R.id.ll_highlight_menu).performClick();
        Looping.waitUntil("the highlights", () -> home.findViewById(R.id.highlight_recycler) != null);
        // Gives the list time to be filled after its view appears, before its rows or item count
        // are read.
        Looping.settle(300);
        return home.findViewById(R.id.highlight_recycler);
    }

    private static int background(View view) {
        // Expects a ColorDrawable background; any other drawable type throws ClassCastException
        // here.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Searches depth-first, root included, and returns the first view of the type, or null if
        // there is none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
