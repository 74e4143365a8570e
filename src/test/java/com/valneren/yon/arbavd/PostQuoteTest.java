/*
 * Drives quoting a chapter paragraph through the app: a chapter row on home opens the chapter, the
 * paragraph's popup menu opens the quote form, and submitting it returns to home's quote list. The
 * tests check what the form is filled with, how the new quote is shown, and what the server holds
 * afterwards. They read the server through plain HTTP calls to its quote list and to
 * poststat/get.php. They also cover a repeated quote, which is refused, an empty quote the server
 * rejects, which leaves the paragraph free to quote again, and a verse range, whose quote must be
 * counted at the paragraph's index in the whole chapter.
 */
package com.valneren.yon.arbavd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.DetailContent.DetailContentActivity;
import com.valneren.yon.arbavd.Home.HomePageActivity;
import com.valneren.yon.arbavd.Quotes.PostQuoteActivity;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.ViewHolder.Paragraph.ParagraphCellModel;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import testsupport.Http;
import testsupport.Looping;
import testsupport.Screen;

/** Issue 9 job 2: posting a quote from a chapter paragraph in arbavd. */
@Config(qualifiers = "w400dp-h1300dp")
public class PostQuoteTest extends AppTestBase {

    /**
     * The shown paragraph texts begin with their verse number; the form gets the text with that
     * number removed.
     */
    private static final String VERSE_2 = "2 She knelt by the beans and loosened the soil with her fingers.";
    private static final String VERSE_4 = "4 By noon the shade of the fig tree reached the gate, and she rested there.";

    @Test
    public void quoteAParagraphThenAgainThenEmpty() throws Exception {
        HomePageActivity home = launch();
        View screen = home.getWindow().getDecorView();
        Looping.waitUntil("the chapters", () -> Screen.withText(screen, "Gardens 1") != null);
        assertTrue(tapRow(screen, "Gardens 1"));
        DetailContentActivity chapter = next(DetailContentActivity.class);
        View page = chapter.getWindow().getDecorView();
        Looping.waitUntil("the chapter text", () -> Screen.withText(page, VERSE_2) != null);

        // Quote opens the form with the chapter and verse, the text without the verse number and
        // the saved name (none yet).
        quote(page, VERSE_2);
        PostQuoteActivity form = next(PostQuoteActivity.class);
        // The form's chapter field joins the chapter title and the verse number, "Gardens 1" and
        // 2.
        assertEquals("Gardens 1:2", field(form, R.id.chapterText).getText().toString());
        assertEquals("She knelt by the beans and loosened the soil with her fingers.", field(form, R.id.quoteText).getText().toString());
        assertEquals("", field(form, R.id.username).getText().toString());
        field(form, R.id.username).setText("ruth");
        form.findViewById(R.id.quoteButton).performClick();

        // Home opens on the quotes list with the new quote first, marked as mine.
        HomePageActivity quotes = next(HomePageActivity.class);
        Looping.waitUntil("the quotes list", () -> {
            RecyclerView list = quotes.findViewById(R.id.quotes_recycler);
            return list != null && list.getChildCount() > 0;
        });
        View first = ((RecyclerView) quotes.findViewById(R.id.quotes_recycler)).getChildAt(0);
        assertEquals("Gardens 1:2", ((TextView) first.findViewById(R.id.booktext)).getText().toString());
        assertEquals("She knelt by the beans and loosened the soil with her fingers.", ((TextView) first.findViewById(R.id.quote_text)).getText().toString());
        assertEquals("ruth", ((TextView) first.findViewById(R.id.username)).getText().toString());
        assertEquals(ContextCompat.getColor(quotes, R.color.app_main_color), ((TextView) first.findViewById(R.id.booktext)).getCurrentTextColor());

        // The server holds it first on page 1 and counted a quote of paragraph 2 (heading, 1, 2).
        JSONObject newest = new JSONArray(Http.get(server.baseUrl() + "quotes/list.php?page=1")).getJSONObject(0);
        assertEquals("Gardens 1:2|She knelt by the beans and loosened the soil with her fingers.|ruth",
                newest.getString("book") + "|" + newest.getString("quote_text") + "|" + newest.getString("username"));
        // Paragraph index 2 counts the heading as 0, verse 1 as 1 and verse 2 as 2. The count is
        // polled because the app posts it while the test goes on.
        Looping.waitUntil("the quote stat", () -> quoteStat(14, 1430, 2) == 1);

        // The same paragraph again is refused.
        quote(page, VERSE_2);
        assertEquals("You already quote this paragraph. Please try again next week.", dialogMessage());
        // A refused quote starts no activity, so the form does not open again.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aQuoteTheServerRefusesNeitherMarksNorCountsTheParagraph() throws Exception {
        HomePageActivity home = launch();
        View screen = home.getWindow().getDecorView();
        Looping.waitUntil("the chapters", () -> Screen.withText(screen, "Gardens 1") != null);
        assertTrue(tapRow(screen, "Gardens 1"));
        // A controller, unlike next(), lets the test pause, stop, restart and resume the chapter
        // itself.
        ActivityController<DetailContentActivity> chapter = started(DetailContentActivity.class);
        View page = chapter.get().getWindow().getDecorView();
        Looping.waitUntil("the chapter text", () -> Screen.withText(page, VERSE_4) != null);

        // An empty quote: the server refuses it and the form says so; OK closes the form.
        quote(page, VERSE_4);
        // The chapter is stopped before the form is created, as it would be when the form covers
        // it.
        chapter.pause().stop();
        PostQuoteActivity form = next(PostQuoteActivity.class);
        field(form, R.id.username).setText("ruth");
        field(form, R.id.quoteText).setText("");
        form.findViewById(R.id.quoteButton).performClick();
        String refused = "Could not add quote now. Please try again later";
        Looping.waitUntil("the refusal", () -> refused.equals(dialogMessage()));
        // Page 2 still holds its 2 quotes; with newest first, an added quote would have pushed one
        // more onto it.
        assertEquals(2, new JSONArray(Http.get(server.baseUrl() + "quotes/list.php?page=2")).length());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Pressing OK on the refusal dialog is what closes the form.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Looping.waitUntil("the form to close", form::isFinishing);
        chapter.restart().resume();
        Looping.waitUntil("the chapter again", () -> Screen.withText(page, VERSE_4) != null);

        // The paragraph can be quoted again, and the server counted no quote of it (heading, 1 .. 4).
        quote(page, VERSE_4);
        // The form opens again, showing that the refused quote did not mark the paragraph as
        // quoted.
        assertEquals(PostQuoteActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The pause gives any stat the app might send time to reach the server before checking
        // that the count is 0.
        Looping.settle(500);
        // Index 4 is verse 4, counting the heading as 0.
        assertEquals(0, quoteStat(14, 1430, 4));
    }

    @Test
    public void quoteFromAVerseRangeCountsTheChapterParagraph() {
        HomePageActivity home = launch();
        // The verse of the day opens its chapter showing only that verse or range. It differs by
        // date, but always starts at verse 2 or later: the paragraph's place in the list is not
        // its place in the whole chapter.
        Looping.waitUntil("the verse of the day", () -> home.findViewById(R.id.highlightCellLayout) != null);
        View card = home.findViewById(R.id.highlightCellLayout);
        // The card's text is taken up to its first blank line, which is the verse itself.
        String verse = ((TextView) card.findViewById(R.id.quote_text)).getText().toString().split("\n\n")[0];
        card.performClick();
        DetailContentActivity chapter = next(DetailContentActivity.class);
        View page = chapter.getWindow().getDecorView();
        Looping.waitUntil("the verse", () -> Screen.withText(page, verse) != null);

        // Its index in the whole chapter, as the app stores the chapter.
        IRepository repository = Builder.getRepository();
        String bookId = repository.getSelectedBookId();
        String chapterId = repository.getSelectedChapterId();
        // The chapter is stored in the cache only after it loads, so the test polls until it is
        // there.
        Looping.waitUntil("the stored chapter", () -> repository.getCachePost(bookId, chapterId) != null);
        List<ParagraphCellModel> paragraphs = repository.getCachePost(bookId, chapterId).getParagraph();
        int index = paragraphs.stream().map(ParagraphCellModel::getText).collect(Collectors.toList()).indexOf(verse);
        // indexOf gives -1 when the verse is missing and 0 for the heading, so index > 0 rules out
        // both.
        assertTrue(index > 0);
        int cat = Integer.parseInt(bookId);
        int post = Integer.parseInt(chapterId);
        // The count before quoting is recorded, so the test holds whatever quotes the server
        // already has for that paragraph.
        int before = quoteStat(cat, post, index);

        quote(page, verse);
        PostQuoteActivity form = next(PostQuoteActivity.class);
        field(form, R.id.username).setText("ruth");
        form.findViewById(R.id.quoteButton).performClick();
        next(HomePageActivity.class);
        // The count must grow by exactly one.
        Looping.waitUntil("a quote stat for paragraph " + index, () -> quoteStat(cat, post, index) == before + 1);
    }

    /** Taps the paragraph showing this text and chooses Quote in its menu. */
    private static void quote(View page, String paragraph) {
        // Clicking the paragraph opens its popup menu; if no view shows the text, withText gives
        // null and this throws.
        Screen.withText(page, paragraph).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's click listener is called directly with the Quote item, as a tap on that item
        // would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.paragraph_quote));
    }

    /** Taps the first row under root that handles taps and shows this text. */
    private static boolean tapRow(View root, String text) {
        // The search goes depth first and checks children before their parent, so the deepest
        // clickable view showing the text gets the tap.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tapRow(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        if (root.hasOnClickListeners() && Screen.withText(root, text) != null) {
            // The result is performClick's, so true also means a listener handled the tap.
            return root.performClick();
        }
        return false;
    }

    private static EditText field(PostQuoteActivity form, int id) {
        return form.findViewById(id);
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null while no alert dialog has been shown, so callers can poll it.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The server's count of quotes of this paragraph (poststat/get.php). */
    private int quoteStat(int cat, int post, int paragraph) {
        try {
            // The stats are fetched with a form-encoded POST of the book id as catid and the
            // chapter id as postid.
            JSONArray rows = new JSONArray(Http.post(server.baseUrl() + "poststat/get.php", "catid=" + cat + "&postid=" + post));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // Only rows of type "quote" count; other row types for the same paragraph are
                // skipped.
                if (row.getInt("paragraph_index") == paragraph && row.getString("type").equals("quote")) {
                    return row.getInt("count");
                }
            }
            // No matching row means the paragraph has not been quoted yet, so the count is 0.
            return 0;
        } catch (IOException e) {
            // Wrapping the IOException in an unchecked exception lets this method be called inside
            // waitUntil lambdas.
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            // A reply that is not the expected JSON fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }
}
