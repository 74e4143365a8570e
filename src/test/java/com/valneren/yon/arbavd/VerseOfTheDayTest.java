/*
 * Tests the verse-of-the-day card on home. Opening the card shows only the verse paragraphs with a
 * "Show full chapter" toggle, while a plain open of the same chapter shows every paragraph without
 * the toggle. The toggle switches between the whole chapter and the verse. The second test checks
 * that opening the card does not leave home listing the wrong book's chapters. The chapter title
 * is cut from the card text, the book name is the title's first word, and book rows read "Book of
 * " plus that name. openedChapter waits until the started chapter screen shows the given title and
 * some paragraphs.
 */
package com.valneren.yon.arbavd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.DetailContent.DetailContentActivity;
import com.valneren.yon.arbavd.Home.HomePageActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testsupport.Lists;
import testsupport.Looping;

/** Issue 8 job 9: the verse of the day. */
@Config(qualifiers = "w400dp-h1600dp")
public class VerseOfTheDayTest extends AppTestBase {

    @Test
    public void verseOpensFilteredTogglesFullAndLaterChapterTapsOpenTheWholeChapter() {
        HomePageActivity home = launch();
        View homeScreen = home.getWindow().getDecorView();
        Looping.waitUntil("the verse of the day and the chapters", () -> homeScreen.findViewById(R.id.highlightCellLayout) != null
                && !Lists.texts(homeScreen, R.id.txttitle).isEmpty());
        // The card shows "Title: verse" and the verse text (verses apart by a blank line); it changes daily.
        View card = homeScreen.findViewById(R.id.highlightCellLayout);
        String name = ((TextView) card.findViewById(R.id.booktext)).getText().toString();
        // The title is the text before the first ": ", e.g. "Gardens 2" from "Gardens 2: …";
        // indexOf returns -1 without the separator, and substring would then throw.
        String title = name.substring(0, name.indexOf(": "));
        // Splitting on blank lines gives one entry per verse, in the same form paragraphs()
        // returns.
        List<String> verses = Arrays.asList(((TextView) card.findViewById(R.id.quote_text)).getText().toString().split("\n\n"));
        card.performClick();
        DetailContentActivity detail = openedChapter(title);
        View screen = detail.getWindow().getDecorView();
        assertEquals(verses, paragraphs(screen));
        assertEquals(List.of("Show full chapter"), Lists.texts(screen, R.id.showFullText));

        // Back home, a plain tap on the same chapter opens all of it.
        detail.findViewById(R.id.ivBackBtn).performClick();
        // The book row is derived from the title's first word: "Gardens 2" gives "Book of
        // Gardens".
        Lists.row(homeScreen, R.id.listtext, "Book of " + title.split(" ")[0]).performClick();
        Looping.waitUntil("the chapters of the book", () -> Lists.row(homeScreen, R.id.txttitle, title) != null);
        Lists.row(homeScreen, R.id.txttitle, title).performClick();
        DetailContentActivity plain = openedChapter(title);
        View plainScreen = plain.getWindow().getDecorView();
        List<String> whole = paragraphs(plainScreen);
        // The whole chapter must have strictly more paragraphs than the verse and include each
        // verse paragraph.
        assertTrue(whole.size() > verses.size() && whole.containsAll(verses));
        assertTrue(Lists.texts(plainScreen, R.id.showFullText).isEmpty());

        // The verse again: "Show full" shows the whole chapter, "Show less" the verse again.
        plain.findViewById(R.id.ivBackBtn).performClick();
        card.performClick();
        View again = openedChapter(title).getWindow().getDecorView();
        assertEquals(verses, paragraphs(again));
        Lists.row(again, R.id.showFullText, "Show full chapter").performClick();
        // whole was captured from the plain open, so "Show full" must rebuild exactly the same
        // paragraphs in the same order.
        Looping.waitUntil("the whole chapter", () -> paragraphs(again).equals(whole));
        assertEquals(List.of("Show less"), Lists.texts(again, R.id.showFullText));
        Lists.row(again, R.id.showFullText, "Show less").performClick();
        Looping.waitUntil("the verse again", () -> paragraphs(again).equals(verses));
        assertEquals(List.of("Show full chapter"), Lists.texts(again, R.id.showFullText));
    }

    @Test
    public void afterTheVerseCardHomeListsEachBooksOwnChapters() {
        ActivityController<HomePageActivity> controller = launchHome();
        View homeScreen = controller.get().getWindow().getDecorView();
        Looping.waitUntil("the verse of the day and the chapters", () -> homeScreen.findViewById(R.id.highlightCellLayout) != null
                && !Lists.texts(homeScreen, R.id.txttitle).isEmpty());
        String name = ((TextView) homeScreen.findViewById(R.id.highlightCellLayout).findViewById(R.id.booktext)).getText().toString();
        String title = name.substring(0, name.indexOf(": "));
        String verseBook = title.split(" ")[0];
        // Home shows another book than the verse's.
        String otherBook = Lists.texts(homeScreen, R.id.listtext).stream()
                .filter(book -> !book.equals("Book of " + verseBook)).findFirst().get();
        // The other book is the first listed book that is not the verse's; findFirst().get() needs
        // home to list at least two books.
        Lists.row(homeScreen, R.id.listtext, otherBook).performClick();
        Looping.waitUntil(otherBook, () -> chaptersAreOf(homeScreen, otherBook.substring("Book of ".length())));

        // The verse card, then back to home; the verse's book then lists its own chapters.
        homeScreen.findViewById(R.id.highlightCellLayout).performClick();
        openedChapter(title).findViewById(R.id.ivBackBtn).performClick();
        // Home goes through stop and restart so it refreshes before the verse's book is selected
        // again.
        controller.pause().stop();
        controller.restart().resume();
        Lists.row(homeScreen, R.id.listtext, "Book of " + verseBook).performClick();
        Looping.waitUntil("the chapters of the verse's book", () -> chaptersAreOf(homeScreen, verseBook));
    }

    /**
     * True only for a non-empty list in which every title starts with the book name and a space;
     * e.g. for "Rivers", "Rivers 3" passes and a "Gardens 1" row fails. An empty list is false, so
     * a wait cannot pass before the rows load.
     */
    private static boolean chaptersAreOf(View homeScreen, String book) {
        List<String> chapters = Lists.texts(homeScreen, R.id.txttitle);
        return !chapters.isEmpty() && chapters.stream().allMatch(chapter -> chapter.startsWith(book + " "));
    }

    /** The chapter screen the app opened, once it shows this chapter. */
    private DetailContentActivity openedChapter(String title) {
        // next takes the chapter activity the previous click started; the wait then covers its
        // title and paragraphs loading asynchronously.
        DetailContentActivity detail = next(DetailContentActivity.class);
        TextView shownTitle = detail.findViewById(R.id.tvTitle);
        View screen = detail.getWindow().getDecorView();
        Looping.waitUntil(title, () -> shownTitle.getText().toString().equals(title) && !paragraphs(screen).isEmpty());
        return detail;
    }

    /**
     * Each paragraph of the chapter screen is read from its paragraph_text view, in list order.
     */
    private static List<String> paragraphs(View screen) {
        return Lists.texts(screen, R.id.paragraph_text);
    }
}
